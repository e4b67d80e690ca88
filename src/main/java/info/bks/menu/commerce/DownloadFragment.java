/*
 * Shows a download screen with a language spinner, a notice board text fetched from a SOAP web
 * service, banner and interstitial ads, and a button that opens the Download activity. onCreate
 * loads the two typefaces, and onCreateView wires the static view, starts a worker thread that
 * runs fillnoticeboard, and hooks up the button. The spinner writes MainActivity.z_languagecode.
 * onResume and the fetch's UI-thread update both read that code: 0 picks the Gujarati text and
 * font, anything else picks English. The static xNoticeText fields carry the fetched text from the
 * worker thread to the UI thread.
 */
package info.bks.menu.commerce;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class DownloadFragment extends Fragment implements View.OnClickListener {
	/**
	 * Loaded in onCreate and static, so the spinner adapter and the notice board share them.
	 */
	public static Typeface myEngFont;
	public static Typeface myGujFont;
	public static Spinner myLanguage;

	/**
	 * Order matters: a spinner position becomes MainActivity.z_languagecode, and code 0 selects
	 * the Gujarati notice text and font.
	 */
	private static final String[] LANGUAGE = new String[] { "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "English" };

	public static TextView tv_noticeboard;

	public static Button btnNext;
	public static View popupView;
	public Context cn;
	public static View basicinfo;

	
	// WebService Response String
	public static String xNoticeTextEng;
	/**
	 * Written on the worker thread in fillnoticeboard and read on the UI thread. Both stay null
	 * until the first fetch gets a response.
	 */
	public static String xNoticeTextGuj;

	private InterstitialAd interstitial;

	// WebService URLs
	private final String URL = "http://service-host.example/Service.asmx";
	private final String NAMESPACE = "http://tempuri.org/";
	private final String SOAP_ACTION_GetNoticeBoard = "http://tempuri.org/GetDownloadNoticeBoard";
	private final String METHOD_NAME_GetNoticeBoard = "GetDownloadNoticeBoard";

	public DownloadFragment() {
		// Required empty public constructor
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment is not recreated on configuration changes, so onCreate and the font
		// loading do not run again then.
		setRetainInstance(true);
		myEngFont = Typeface
				.createFromAsset(getActivity().getAssets(), "Carlito-Regular.ttf");
		myGujFont = Typeface
				.createFromAsset(getActivity().getAssets(), "shrutib.ttf");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is kept in a static field until onDestroyView, so the StrictMode
		// change, ad setup and interstitial listener run with each new view.
		if (DownloadFragment.basicinfo == null) {
			DownloadFragment.basicinfo = inflater.inflate(R.layout.fragment_download,
					container, false);

			// Relax the thread policy; the notice board request itself runs on a worker thread
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			cn = DownloadFragment.basicinfo.getContext();
			// Created only when the view is freshly inflated, so a retained instance keeps the
			// interstitial from the earlier inflation until the view is destroyed.
			interstitial = new InterstitialAd(getActivity().getApplication());
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

			AdView adView = (AdView) DownloadFragment.basicinfo
					.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			interstitial.loadAd(adRequest);

			// Shows the interstitial as soon as it loads, so each fresh inflation can pop up a
			// full-screen ad.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {

					displayInterstitial();
				}
			});

		}

		// Spinner
		myLanguage = (Spinner) DownloadFragment.basicinfo
				.findViewById(R.id.spinnerpaper);

		// Overrides both view methods so each row gets the font that matches its language by
		// position.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				DownloadFragment.basicinfo.getContext(),
				android.R.layout.simple_spinner_dropdown_item, LANGUAGE) {

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);

				// The closed spinner also gets white, centred text; the drop-down rows only get
				// the typeface.
				if (position == 0) {
					((TextView) v).setTypeface(myGujFont);
					((TextView) v).setTextColor(Color.WHITE);
					((TextView) v).setGravity(Gravity.CENTER);
				} else {
					((TextView) v).setTypeface(myEngFont);
					((TextView) v).setTextColor(Color.WHITE);
					((TextView) v).setGravity(Gravity.CENTER);
				}
				return v;
			}

			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View v = super.getDropDownView(position, convertView, parent);

				if (position == 0) {
					((TextView) v).setTypeface(myGujFont);
				} else {
					((TextView) v).setTypeface(myEngFont);
				}
				return v;
			}
		};
		myLanguage.setAdapter(adapter);
		try {
			myLanguage
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// Only stores the choice; the notice board text switches on the next
							// onResume or the next completed fetch.
							MainActivity.z_languagecode = pos;
							MainActivity.z_flag=0;
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

		} catch (Exception ex) {

		}

		tv_noticeboard = (TextView) basicinfo
				.findViewById(R.id.txtDownloadNoticeBoard);

		// Runs on every onCreateView, so the notice board is fetched again each time the view is
		// attached. The fetch runs on a worker thread and sets the text on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				fillnoticeboard();
			}
		}).start();

		btnNext = (Button) DownloadFragment.basicinfo
				.findViewById(R.id.buttondownloadgo);
		btnNext.setOnClickListener(this);

		return DownloadFragment.basicinfo;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static view would keep the activity it was inflated with; the next view
		// creation inflates it anew.
		basicinfo = null;
	}

	/**
	 * Called from onAdLoaded; the isLoaded check keeps show from running before an ad is ready.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void stdimageclick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// This usually runs before the worker thread's fetch finishes, so it shows the previous
		// fetch's text, or null on first start, until the posted update replaces it.
		if (MainActivity.z_languagecode == 0) {
			tv_noticeboard.setText(xNoticeTextGuj);
			tv_noticeboard.setTypeface(myGujFont);
		} else {
			tv_noticeboard.setText(xNoticeTextEng);
			tv_noticeboard.setTypeface(myEngFont);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.buttondownloadgo:
				// Replaces the notice text with a wait message before the Download activity
				// starts; onResume puts the notice text back when the fragment resumes.
				tv_noticeboard.setText("Pls wait we r fetching data from server.\nScreen may be flicker during this\nIt may take 30-60 seconds depends on internet speed.");
				Intent intent = new Intent(
						DownloadFragment.basicinfo.getContext(),
						Download.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * Sends a SOAP 1.1 request with no parameters and reads rows from the reply. Each row
	 * overwrites both texts, so the last row wins: with three rows, the texts come from row index
	 * 2. With zero rows, both texts end up as empty strings.
	 */
	private void fillnoticeboard() {

		SoapObject request = new SoapObject(NAMESPACE,
				METHOD_NAME_GetNoticeBoard);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Tells ksoap2 to use the .NET-style encoding this service expects.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE ht = new HttpTransportSE(URL);

		try {
			ht.call(SOAP_ACTION_GetNoticeBoard, envelope);
			SoapObject response = (SoapObject) envelope.getResponse();
			// The code expects the result's second property to hold the rows table as its own
			// first property; any other shape fails the casts and ends in the catch.
			response = (SoapObject) response.getProperty(1);
			SoapObject table = (SoapObject) response.getProperty(0);

			int k = table.getPropertyCount();
			Log.d("In NoticeBoard", String.valueOf(k));

			xNoticeTextEng = "";
			xNoticeTextGuj = "";
			for (int i = 0; i < k; i++) {
				SoapObject row = (SoapObject) table.getProperty(i);
				xNoticeTextEng = String.valueOf(row.getProperty("English")
						.toString());
				xNoticeTextGuj = String.valueOf(row.getProperty("Gujarati")
						.toString());
			}
			// Views may only be changed on the UI thread, so the update is posted to the TextView
			// instead of being set from this worker thread.
			tv_noticeboard.post(new Runnable() {
				public void run() {
					if (MainActivity.z_languagecode == 0) {
						tv_noticeboard.setText(xNoticeTextGuj);
						tv_noticeboard.setTypeface(myGujFont);
					} else {
						tv_noticeboard.setText(xNoticeTextEng);
						tv_noticeboard.setTypeface(myEngFont);
					}
				}
			});

		} catch (Exception e) {
			// Network, cast and missing-property errors are only logged. The texts keep whatever
			// values they held when the failure happened.
			Log.d("Error", e.toString());
		}

	}

}
