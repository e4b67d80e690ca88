package info.bks.menu.commerce;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

/**
 * The launcher: one button per section over a container that shows that section's fragment. It
 * also holds the choices that every screen shares.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	// 0 = Gujarati, 1 = English
	public static int z_languagecode;
	// 1 once a chapter row was tapped, so the chapter list paints the selection
	public static int z_flag;
	// Learning = 0 and EXAM = 1
	public static int z_mode;
	// 1 once the notice board was fetched
	public static int z_noticeflag;
	public static String z_noticeboardMessage1Eng, z_noticeboardMessage1Guj;
	public static String z_noticeboardMessage2Eng, z_noticeboardMessage2Guj;

	/**
	 * Keyed by the button id, so Learning and Exam each keep their own BasicInfoFragment.
	 */
	private final SparseArray<Fragment> sections = new SparseArray<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		int[] buttons = { R.id.btnLearning, R.id.btnExam, R.id.btnDownload,
				R.id.btnTextbooks, R.id.btnApps, R.id.btnAdsFree };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		// On recreation the fragment manager restores the shown fragment. sections starts empty,
		// so each button makes its fragment anew on its next tap.
		if (savedInstanceState == null) {
			onClick(findViewById(R.id.btnLearning));
		}
	}

	@Override
	public void onClick(View v) {
		// Each section keeps its fragment: made on the first visit, shown again on later ones.
		Fragment section = sections.get(v.getId());
		if (section == null) {
			section = newSection(v.getId());
			sections.put(v.getId(), section);
		}
		if (section instanceof BasicInfoFragment) {
			// z_mode is set before the fragment is added, so its view sees the mode. Other
			// sections leave z_mode as it was.
			z_mode = v.getId() == R.id.btnExam ? 1 : 0;
		}
		// The fragments keep their view in a static field, so the one shown lets go of it before
		// the next one takes it.
		FragmentManager manager = getFragmentManager();
		Fragment shown = manager.findFragmentById(R.id.container);
		if (shown != null) {
			// Tapping the section already shown removes it and adds it again, which rebuilds its
			// view.
			manager.beginTransaction().remove(shown).commit();
			manager.executePendingTransactions();
		}
		manager.beginTransaction().add(R.id.container, section).commit();
	}

	/**
	 * Any id not listed, including btnLearning and btnExam, gets a BasicInfoFragment.
	 */
	private static Fragment newSection(int button) {
		switch (button) {
		case R.id.btnDownload:
			return new DownloadFragment();
		case R.id.btnTextbooks:
			return new BookDownloadFragment();
		case R.id.btnApps:
			return new AppFragment();
		case R.id.btnAdsFree:
			return new AdsFreeFragment();
		default:
			return new BasicInfoFragment();
		}
	}
}
