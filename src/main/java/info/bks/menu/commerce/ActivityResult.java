/*
 * Shows the score of a finished quiz and lists its questions filtered by outcome. Totals and
 * per-question arrays are read from static fields on Chapter, and labels, fonts and the language
 * code from static fields on BasicInfoFragment and MainActivity, so those must be filled before
 * this activity starts. Tapping one of the four count labels calls displayListView, which filters
 * the questions into rows and hands them to MySimpleAdapter for drawing. The bug-report menu item
 * captures the window to a PNG file and opens a mail chooser with that file attached.
 */
package info.bks.menu.commerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, so one onClick routes the four count labels to their list
 * filters.
 */
public class ActivityResult extends Activity implements View.OnClickListener {
	/**
	 * Holds the latest window capture from the bug-report item; it is set only there and passed
	 * straight to saveBitmap.
	 */
	Bitmap myBitmap;
	private TextView tvTot, tvRight, tvWrong, tvNA, tvStd, tvSubject, tvQType,tvshowresult;
	private StartAppAd startAppAd;

	/**
	 * Static, so it points at the list of the most recently created instance; displayListView
	 * installs every adapter on this field.
	 */
	public static ListView listView1;
	List<RowItemResult> rowItems;

	private Handler myHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		// The SDK is initialised before the StartAppAd is built; the ad is then loaded and shown
		// on each creation of the activity.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		startAppAd = new StartAppAd(this);
		startAppAd.loadAd();
		startAppAd.showAd();

		tvTot = (TextView) findViewById(R.id.textTotal);
		tvRight = (TextView) findViewById(R.id.textRight);
		tvWrong = (TextView) findViewById(R.id.textWrong);
		tvNA = (TextView) findViewById(R.id.textNA);
		tvshowresult = (TextView) findViewById(R.id.textShowResult);
		tvStd = (TextView) findViewById(R.id.textStd);
		tvSubject = (TextView) findViewById(R.id.textSubject);
		tvQType = (TextView) findViewById(R.id.textQType);

		// Counts go through String.valueOf, because setText with a bare int is taken as a string
		// resource id.
		tvTot.setText(String.valueOf(Chapter.totque));
		tvRight.setText(String.valueOf(Chapter.totright));
		tvWrong.setText((String.valueOf(Chapter.totwrong)));
		tvNA.setText(String.valueOf(Chapter.totna));
		tvStd.setText(BasicInfoFragment.z_stdname.toString());
		tvSubject.setText(BasicInfoFragment.z_subjectname.toString());
		tvQType.setText(BasicInfoFragment.z_qtype.toString());

		// Code 0 selects the Gujarati font and hint, 1 the English ones; any other code keeps the
		// layout's default typeface and text for these views.
		switch (MainActivity.z_languagecode) {
		case 0:
			tvStd.setTypeface(BasicInfoFragment.myGujFont);
			tvSubject.setTypeface(BasicInfoFragment.myGujFont);
			tvQType.setTypeface(BasicInfoFragment.myGujFont);
			tvshowresult.setTypeface(BasicInfoFragment.myGujFont);
			tvshowresult.setText("Result \u0aa8\u0abe \u0a86\u0a82\u0a95\u0aa1\u0abe\u0a93 \u0aaa\u0ab0 \u0a95\u0acd\u0ab2\u0abf\u0a95 \u0a95\u0ab0\u0ab5\u0abe\u0aa5\u0ac0 details \u0a9c\u0acb\u0ab5\u0abe \u0aae\u0ab3\u0ab6\u0ac7.")	;// Text to show on Result Window Page
			break;
		case 1:
			tvStd.setTypeface(BasicInfoFragment.myEngFont);
			tvSubject.setTypeface(BasicInfoFragment.myEngFont);
			tvQType.setTypeface(BasicInfoFragment.myEngFont);
			tvshowresult.setTypeface(BasicInfoFragment.myEngFont);
			tvshowresult.setText("Tap on Result figure to see details")	;// Text to show on Result Window Page
			break;
		}

		tvTot.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		tvWrong.setOnClickListener(this);
		tvNA.setOnClickListener(this);

		listView1 = (ListView) findViewById(R.id.listViewResult);
		// The list opens on the wrong answers (filter 3), not on all questions.
		displayListView(3);

	}

	@Override
	public void onClick(View v) {
		// Ids map to filters: total 1, right 2, wrong 3, not answered 4; clicks from other views
		// do nothing.
		switch (v.getId()) {
		case R.id.textTotal:
			displayListView(1);
			break;
		case R.id.textRight:
			displayListView(2);
			break;
		case R.id.textWrong:
			displayListView(3);
			break;
		case R.id.textNA:
			displayListView(4);
			break;
		}
	}

	/**
	 * Builds one row for each question that passes filter a and installs a new adapter on
	 * listView1. Chapter.userans holds "0" for an unanswered question and otherwise the chosen
	 * option, compared as text with Chapter.ans. The ans, userans and ch1–ch4 arrays must be at
	 * least as long as Chapter.qdetails, which bounds the loop. Example: ans "2" and userans "3"
	 * pass only filters 1 and 3, giving a row with rightans ch2[i] and ans ch3[i].
	 */
	private void displayListView(int a) {
		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

		// These reach SimpleAdapter's constructor, but MySimpleAdapter.getView binds the same
		// three keys itself.
		String[] from = { "que", "ans", "rightans" };
		int[] to = { R.id.txtquestion, R.id.txtanswer, R.id.txtrightans };

		// Filters 1–4 set the flag on every pass, so it never carries over between questions; any
		// other value leaves it 0 and the list empty.
		int addflag = 0;
		for (int i = 0; i < Chapter.qdetails.length; i++) {

			switch (a) {
			case 1: // for total
				addflag = 1;
				break;
			case 2: // for Right
				// An unanswered question counts as neither right nor wrong, so "0" is checked
				// before the answers are compared.
				if (Chapter.userans[i].equals("0")) {
					addflag = 0;
				} else {
					if (Chapter.ans[i].equals(Chapter.userans[i])) {
						addflag = 1;
					} else {
						addflag = 0;
					}
				}
				break;
			case 3: // for Wrong
				if (Chapter.userans[i].equals("0")) {
					addflag = 0;
				} else {
					if (Chapter.ans[i].equals(Chapter.userans[i])) {
						addflag = 0;
					} else {
						addflag = 1;
					}
				}
				break;
			case 4: // for NotAnswered
				if (Chapter.userans[i].equals("0")) {
					addflag = 1;
				} else {
					addflag = 0;
				}
				break;
			}

			// Only questions that pass the filter are parsed below, so a non-numeric answer string
			// throws only when its row is being added.
			if (addflag == 1) {

				HashMap<String, String> hm = new HashMap<String, String>();

				hm.put("que", Chapter.qdetails[i]);
				// The option number picks the text column; a value outside 1–4 puts no "rightans"
				// key.
				switch (Integer.parseInt(Chapter.ans[i])) {
				case 1:
					hm.put("rightans", Chapter.ch1[i]);
					break;
				case 2:
					hm.put("rightans", Chapter.ch2[i]);
					break;
				case 3:
					hm.put("rightans", Chapter.ch3[i]);
					break;
				case 4:
					hm.put("rightans", Chapter.ch4[i]);
					break;
				}
				// An unanswered "0" matches no case, so the row gets no "ans" entry and getView
				// reads null for it.
				switch (Integer.parseInt(Chapter.userans[i])) {
				case 1:
					hm.put("ans", Chapter.ch1[i]);
					break;
				case 2:
					hm.put("ans", Chapter.ch2[i]);
					break;
				case 3:
					hm.put("ans", Chapter.ch3[i]);
					break;
				case 4:
					hm.put("ans", Chapter.ch4[i]);
					break;
				}
				aList.add(hm);

			}

		}
		// A new adapter on each call replaces the previous list rather than changing it in place.
		MySimpleAdapter adapter = new MySimpleAdapter(getBaseContext(), aList,
				R.layout.listview_resultitem, from, to);
		listView1.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True reports the bug-report item as handled; other items fall through to the default
		// handling.
		boolean retVal = true;
		int id = item.getItemId();
		switch (id) {
		case R.id.action_reportbug:
			ImageView myImage = (ImageView) findViewById(R.id.imageView1);
			// The decor view's root spans the whole window, so its drawing cache is a capture of
			// the full screen.
			View rootView = getWindow().getDecorView().getRootView();
			rootView.setDrawingCacheEnabled(true);
			myBitmap = rootView.getDrawingCache();

			saveBitmap(myBitmap);
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	/**
	 * Writes the bitmap as PNG to Pictures/screenshot.png on external storage, replacing the
	 * previous capture, then mails it. If the file cannot be opened or written, the error is
	 * logged under the tag GREC and no mail is sent.
	 */
	public void saveBitmap(Bitmap bitmap) {
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Pictures" + "/" + "screenshot.png";
		File imagePath = new File(filePath);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			sendMail(filePath);
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
	}

	/**
	 * Aims the send intent at the Gmail compose activity by class name, then wraps it in a chooser
	 * titled "Send mail...". The PNG at path is attached as a file: URI with type image/png.
	 */
	public void sendMail(String path) {
		Intent gmailIntent = new Intent(Intent.ACTION_SEND);
		gmailIntent.setClassName("com.google.android.gm",
				"com.google.android.gm.ComposeActivityGmail");
		String[] recipients = {"bug@mail.example","admin@mail.example"};
		gmailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
		gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "ERROR");
		gmailIntent.putExtra(Intent.EXTRA_TEXT, "Error ID ");
		// Reads back the text put just above and appends to it, so the body becomes "Error ID "
		// followed by a newline and the bug sentence.
		gmailIntent.putExtra(Intent.EXTRA_TEXT, gmailIntent.getStringExtra(Intent.EXTRA_TEXT) + "\nThis is Bug at your programme.");
		gmailIntent.setType("image/png");
		// provide the attachment details along with gmail intent and start the
		// activity.
		Uri myUri = Uri.parse("file://" + path);
		gmailIntent.putExtra(Intent.EXTRA_STREAM, myUri);

		ActivityResult.this.startActivity(Intent.createChooser(gmailIntent,
				"Send mail..."));
	}

	/**
	 * Keeps its own reference to the row list so getView can fill the three text views by key and
	 * set the language font on each row.
	 */
	public class MySimpleAdapter extends SimpleAdapter {
		List<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();

		public MySimpleAdapter(Context context,
				List<HashMap<String, String>> aList, int listviewResultitem,
				String[] from, int[] to) {
			super(context, aList, listviewResultitem, from, to);
			// The same list object the superclass holds, so the superclass's row count and the
			// lookups here index the same rows.
			results = aList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as is; only a missing one is inflated, without a parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listview_resultitem, null);
			}
			TextView tt = (TextView) v.findViewById(R.id.txtquestion);
			tt.setText(results.get(position).get("que"));
			TextView bt = (TextView) v.findViewById(R.id.txtanswer);
			bt.setText(results.get(position).get("ans"));
			TextView ct = (TextView) v.findViewById(R.id.txtrightans);
			ct.setText(results.get(position).get("rightans"));

			// The font follows the same language code as onCreate; other codes keep the row's
			// default typeface.
			switch (MainActivity.z_languagecode) {
			case 1:
				tt.setTypeface(BasicInfoFragment.myEngFont);
				bt.setTypeface(BasicInfoFragment.myEngFont);
				ct.setTypeface(BasicInfoFragment.myEngFont);
				break;
			case 0:
				tt.setTypeface(BasicInfoFragment.myGujFont);
				bt.setTypeface(BasicInfoFragment.myGujFont);
				ct.setTypeface(BasicInfoFragment.myGujFont);
				break;
			}

			return v;

		}
	}

}
