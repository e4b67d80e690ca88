/*
 * Loads a set of multiple-choice questions from a SOAP web service on a background thread, then
 * shows them one at a time with four option buttons and a numbered list for jumping between them.
 * The loader fills parallel static arrays indexed by question and sets first, last and cnt; every
 * view of a question goes through dispdata, and showans colours the options. In mode 1 a tap
 * records the choice in userans and the result button tallies it into static counters before
 * opening the result screen; in other modes a tap reveals the correct answer at once. onCreate
 * must bind the views before filldata runs, because the UI-thread post at the end of loading
 * writes to them. An options-menu item captures the window to a PNG and attaches it to a mail.
 */
package info.bks.menu.commerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The static fields live at class level rather than per instance; the question arrays are
 * parallel, so index i in each of them describes the same question row from the service.
 */
@SuppressLint("ResourceAsColor")
public class Chapter extends Activity {
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "http://quizservice.example/Service.asmx";
	/**
	 * SOAP_ACTION is NAMESPACE followed by METHOD_NAME and is sent with each call.
	 */
	private final String SOAP_ACTION = "http://tempuri.org/SelectQuestion";
	private final String METHOD_NAME = "SelectQuestion";
	/**
	 * Set to this in onCreate and used as the Context for the dialog, toasts, adapter and intents.
	 */
	public Context cn;
	public TextView heading;
	public EditText totitem;
	public EditText curritem;
	public TextView question;
	public Button optiona, optionb, optionc, optiond;
	public static String headingtextguj;
	public static String headingtexteng;
	public static String qdetails[];
	public static String qno[];
	public static String ch1[];
	public static String ch2[];
	public static String ch3[];
	public static String ch4[];
	public static String ans[];
	public static String autoid[];
	/**
	 * Holds "0" for an unanswered question or "1" to "4" for the chosen option; only mode 1 writes
	 * values other than "0".
	 */
	public static String userans[];
	/**
	 * first stays 0, last is the index of the final row and cnt is the index on screen; k is the
	 * loop counter of the result tally.
	 */
	public static int first, last, cnt, k;
	/**
	 * Reset in onCreate and recomputed each time the result button is pressed.
	 */
	public static int totque, totright, totwrong, totna;
	/**
	 * Scratch value reused by dispdata while filling the views.
	 */
	public static String txtheading, text;
	private StartAppAd startAppAd;
	/**
	 * Loaded in onCreate; showans plays the scale animation on the highlighted option outside mode
	 * 1, and the click listener plays the rotate animation on a wrong pick.
	 */
	public static Animation animAlpha, animScale, animRotate;
	public static ListView listView1;
	/**
	 * Holds the last window capture taken from the options menu.
	 */
	Bitmap myBitmap;
	public Button button1;
	public EditText et1;

	/**
	 * Shows a progress dialog, then fetches and parses the questions on a new thread, and finally
	 * posts to myHandler so the list, heading and first question are set on the UI thread.
	 */
	private void filldata() {

		final ProgressDialog myPd_ring = ProgressDialog.show(cn,
				"Please wait", "Loading please wait..", true);
		// Cancelling only closes the dialog; the worker thread keeps running and still posts its
		// result.
		myPd_ring.setCancelable(true);

		new Thread(new Runnable() {

			public void run() {
				try {
					int selectionMode = 0, qSize;
					String chapterCode;
					int qTypeCode;

					// Mode 0 sends the fixed value 1000 as QSize; every other mode sends the size
					// held in BasicInfoFragment.
					if (MainActivity.z_mode == 0) {
						qSize = 1000;
					} else {
						qSize = BasicInfoFragment.z_qsize;
					}

					selectionMode = MainActivity.z_mode;
					// A null code makes toString throw, which the outer catch turns into a failed
					// load with qno set to null.
					chapterCode = BasicInfoFragment.z_chaptercode.toString();

					// Throws NumberFormatException on a non-numeric code; the outer catch marks the
					// load as failed.
					qTypeCode = Integer.parseInt(BasicInfoFragment.z_qtypecode
							.toString());

					// The four properties are added in the order SelectionMode, QSize,
					// ChapterCode, QTypeCode, each with its declared type.
					SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

					PropertyInfo mypropertyinfo = new PropertyInfo();
					mypropertyinfo.setName("SelectionMode");
					mypropertyinfo.setValue(selectionMode);
					mypropertyinfo.setType(Integer.class);
					request.addProperty(mypropertyinfo);

					mypropertyinfo = new PropertyInfo();
					mypropertyinfo.setName("QSize");
					mypropertyinfo.setValue(qSize);
					mypropertyinfo.setType(Integer.class);
					request.addProperty(mypropertyinfo);

					mypropertyinfo = new PropertyInfo();
					mypropertyinfo.setName("ChapterCode");
					mypropertyinfo.setValue(chapterCode);
					mypropertyinfo.setType(String.class);
					request.addProperty(mypropertyinfo);

					mypropertyinfo = new PropertyInfo();
					mypropertyinfo.setName("QTypeCode");
					mypropertyinfo.setValue(qTypeCode);
					mypropertyinfo.setType(Integer.class);
					request.addProperty(mypropertyinfo);

					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
							SoapEnvelope.VER11);
					// The dotNet flag makes ksoap2 encode the request in the form .NET ASMX
					// services read.
					envelope.dotNet = true;
					envelope.setOutputSoapObject(request);

					final HttpTransportSE androidHttpTransport = new HttpTransportSE(
							URL);
					try {
						// Blocking network call; it runs on the worker thread, not the UI thread.
						androidHttpTransport.call(SOAP_ACTION, envelope);
						SoapObject resultsRequestSOAP;

						// The code takes property 1 of the response and then property 0 inside it
						// as the table of rows; each child of that table is one question row.
						resultsRequestSOAP = (SoapObject) envelope
								.getResponse();
						resultsRequestSOAP = (SoapObject) resultsRequestSOAP
								.getProperty(1);
						SoapObject objTable = (SoapObject) resultsRequestSOAP
								.getProperty(0);

						// All arrays are reallocated to the row count on each load, replacing the
						// data of any earlier load.
						qno = new String[objTable.getPropertyCount()];
						qdetails = new String[objTable.getPropertyCount()];
						ch1 = new String[objTable.getPropertyCount()];
						ch2 = new String[objTable.getPropertyCount()];
						ch3 = new String[objTable.getPropertyCount()];
						ch4 = new String[objTable.getPropertyCount()];
						ans = new String[objTable.getPropertyCount()];
						autoid = new String[objTable.getPropertyCount()];
						userans = new String[objTable.getPropertyCount()];

						first = 0;
						for (int i = 0; i < objTable.getPropertyCount(); i++) {

							SoapObject objRow = (SoapObject) objTable
									.getProperty(i);

							// 1-based labels for the list, so row index 0 shows as "1".
							qno[i] = String.valueOf(i + 1);

							// Code 0 reads the Guj columns and code 1 the Eng columns; any other
							// code leaves every array entry for that row null.
							switch (MainActivity.z_languagecode) {
							case 0:
								qdetails[i] = String.valueOf(objRow.getProperty("QDetailsGuj").toString());
								ch1[i] = String.valueOf(objRow.getProperty("Option1Guj").toString());
								ch2[i] = String.valueOf(objRow.getProperty("Option2Guj").toString());
								ch3[i] = String.valueOf(objRow.getProperty("Option3Guj").toString());
								ch4[i] = String.valueOf(objRow.getProperty("Option4Guj").toString());
								ans[i] = String.valueOf(objRow.getProperty("AnsGuj").toString());
								
								autoid[i] = String.valueOf(objRow.getProperty("autoid").toString());
								
								userans[i] = "0";
								
								// Overwritten for each row, so the student name and heading text
								// that remain are those of the last row.
								BasicInfoFragment.z_stdname = objRow.getProperty("StdNameGuj").toString();
								headingtextguj = objRow.getProperty("StdNameGuj").toString()
										+ " વિષય : "+ objRow.getProperty("SubNameGuj").toString();
								break;
							case 1:
								qdetails[i] = String.valueOf(objRow.getProperty("QDetailsEng").toString());
								ch1[i] = String.valueOf(objRow.getProperty("Option1Eng").toString());
								ch2[i] = String.valueOf(objRow.getProperty("Option2Eng").toString());
								ch3[i] = String.valueOf(objRow.getProperty("Option3Eng").toString());
								ch4[i] = String.valueOf(objRow.getProperty("Option4Eng").toString());
								// The English answer column is Ans, while the Gujarati path reads
								// AnsGuj; either value is compared with "1" to "4" in the click
								// listener.
								ans[i] = String.valueOf(objRow.getProperty("Ans").toString());
								autoid[i] = String.valueOf(objRow.getProperty("autoid").toString());
								
								userans[i] = "0";
								
								BasicInfoFragment.z_stdname = objRow.getProperty("StdNameEng").toString();
								headingtexteng = objRow.getProperty("StdNameEng").toString()+" Sub Name :"
										+ objRow.getProperty("SubNameEng").toString();
								break;
							default:
								break;

							}

							// After the loop last equals the row count minus one, e.g. 25 rows
							// give last 24, and cnt is back at first so display starts at question
							// 1.
							last = i;
							cnt = first;

						}
						// The dialog is dismissed here on success; on failure the UI post below
						// dismisses it.
						myPd_ring.dismiss();
						// Waits one second after closing the dialog, which delays the UI post by
						// the same amount.
						Thread.sleep(1000);
					} catch (Exception e) {

						// Any failure of the call or parse nulls qno, which sends the UI post down
						// its failure path; the other arrays may keep partial data.
						Log.d("Error ", e.toString());
						qno = null;
					}
				} catch (Exception e) {
					qno = null;
				}

				// myHandler was created on the main thread, so this runnable runs where views can
				// be changed.
				myHandler.post(new Runnable() {
					public void run() {

						// A failed load leaves qno null and an empty one has no question to show:
						// both close the screen with a message instead.
						if (qno == null || qno.length == 0) {
							myPd_ring.dismiss();
							Toast.makeText(cn, "Could not load the questions, please try again.", Toast.LENGTH_LONG).show();
							finish();
							return;
						}
						// The list shows the qno labels, so a tapped position is the same as the
						// array index of its question.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								cn,
								android.R.layout.simple_list_item_1,
								android.R.id.text1, qno);
						listView1.setAdapter(adapter);
						listView1
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent,
											final View view, int position,
											long id) {
										// A list tap sets cnt directly with no clamping, since
										// every position lies in first..last.
										cnt = position;
										dispdata(cnt);
									}
								});
						
						// The heading text is chosen by the language code; with any other code it
						// keeps its layout text.
						if (MainActivity.z_languagecode == 0)
						{heading.setText(headingtextguj);}
						

						if (MainActivity.z_languagecode == 1)
							{heading.setText(headingtexteng);}
						
						// Shows cnt, which is first after a successful load.
						dispdata(cnt);

					}
				});

			}
		}).start();

	}

	/**
	 * A Handler built with no arguments attaches to the Looper of the thread that creates it;
	 * activity fields are set up on the main thread.
	 */
	private Handler myHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter);
		// All view binding is inside this block, which runs only on API levels above GINGERBREAD;
		// permitAll lifts StrictMode checks such as network and disk access on the main thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

			  cn = this;
			  // Starts the ad SDK, then loads and shows an ad as the screen opens.
			  StartAppSDK.init((Activity) cn, "YOUR_STARTAPP_APP_ID", true); 
			  startAppAd = new StartAppAd(this); startAppAd.loadAd();
			  startAppAd.showAd();

			animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
			animRotate = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
			animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

			// Tallies start at zero for each new screen.
			totque = 0;
			totright = 0;
			totwrong = 0;
			totna = 0;

			heading = (TextView) findViewById(R.id.textHeading);
			
			totitem = (EditText) findViewById(R.id.textTotItem);
			curritem = (EditText) findViewById(R.id.textCurrItem);
			// The null input type keeps the soft keyboard from opening for the current item field.
			curritem.setInputType(InputType.TYPE_NULL);
			
			question = (TextView) findViewById(R.id.textQSize);
			// A scrolling movement method lets long question text scroll inside the view.
			question.setMovementMethod(new ScrollingMovementMethod());

			optiona = (Button) findViewById(R.id.textOptionA);
			optiona.setOnClickListener(btnListener);
			optiona.setMovementMethod(new ScrollingMovementMethod());

			optionb = (Button) findViewById(R.id.textOptionB);
			optionb.setOnClickListener(btnListener);
			optionb.setMovementMethod(new ScrollingMovementMethod());

			optionc = (Button) findViewById(R.id.textOptionC);
			optionc.setOnClickListener(btnListener);
			optionc.setMovementMethod(new ScrollingMovementMethod());

			optiond = (Button) findViewById(R.id.textOptionD);
			optiond.setOnClickListener(btnListener);
			optiond.setMovementMethod(new ScrollingMovementMethod());
			
			// Typefaces from BasicInfoFragment follow the language code; any other code keeps the
			// default fonts.
			switch (MainActivity.z_languagecode) {
			case 0:
				heading.setTypeface(BasicInfoFragment.myGujFont);
				question.setTypeface(BasicInfoFragment.myGujFont);
				optiona.setTypeface(BasicInfoFragment.myGujFont);
				optionb.setTypeface(BasicInfoFragment.myGujFont);
				optionc.setTypeface(BasicInfoFragment.myGujFont);
				optiond.setTypeface(BasicInfoFragment.myGujFont);
				break;
			case 1:
				heading.setTypeface(BasicInfoFragment.myEngFont);
				question.setTypeface(BasicInfoFragment.myEngFont);
				optiona.setTypeface(BasicInfoFragment.myEngFont);
				optionb.setTypeface(BasicInfoFragment.myEngFont);
				optionc.setTypeface(BasicInfoFragment.myEngFont);
				optiond.setTypeface(BasicInfoFragment.myEngFont);
				break;
			default:
				break;
			}

			// When the field loses focus, the typed 1-based number is turned into an index and
			// clamped to first..last, e.g. "30" with 25 questions shows index 24. Non-numeric or
			// empty text keeps the current question.
			curritem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {

						// Parsing failure is swallowed, leaving cnt at its previous value before
						// the clamp.
						try {
							cnt = Integer
									.parseInt(curritem.getText().toString()) - 1;
						} catch (NumberFormatException e) {
						}

						if (cnt > last) {
							cnt = last;
						}
						if (cnt < first) {
							cnt = first;
						}

						dispdata(cnt);
					}
				}
			});

			// Bound here and filled with an adapter only after the load finishes.
			listView1 = (ListView) findViewById(R.id.listView1);
			Button b;

			b = (Button) findViewById(R.id.btnPrev);
			b.setOnClickListener(btnListener);

			b = (Button) findViewById(R.id.btnNext);
			b.setOnClickListener(btnListener);

			b = (Button) findViewById(R.id.btnFirst);
			b.setOnClickListener(btnListener);

			b = (Button) findViewById(R.id.btnLast);
			b.setOnClickListener(btnListener);

			result = (Button) findViewById(R.id.btnResult);
			result.setOnClickListener(btnListener);

			// Mode 0 hides the result button; only mode 1 records answers for the tally.
			if (MainActivity.z_mode == 0)
				result.setVisibility(View.GONE);
		}

		// Called after the views are bound, since its UI post writes to them.
		filldata();
	}

	/**
	 * Resets all four options to white with black text, writes the 1-based position and total,
	 * fills the question and options for index cnt, then reapplies any recorded answer; e.g. cnt 4
	 * with last 24 shows "5" and "/25".
	 */
	private void dispdata(int cnt) {

		optiona.setBackgroundColor(getApplication().getResources().getColor(
				R.color.White));
		optiona.setTextColor(getApplication().getResources().getColor(
				R.color.Black));
		optionb.setBackgroundColor(getApplication().getResources().getColor(
				R.color.White));
		optionb.setTextColor(getApplication().getResources().getColor(
				R.color.Black));
		optionc.setBackgroundColor(getApplication().getResources().getColor(
				R.color.White));
		optionc.setTextColor(getApplication().getResources().getColor(
				R.color.Black));
		optiond.setBackgroundColor(getApplication().getResources().getColor(
				R.color.White));
		optiond.setTextColor(getApplication().getResources().getColor(
				R.color.Black));

		text = String.valueOf(cnt + 1);
		curritem.setText(Html.fromHtml(text));

		text = "/" + String.valueOf(last + 1);
		totitem.setText(text);

		text = qdetails[cnt];
		question.setText("" + text);

		text = ch1[cnt];
		optiona.setText("" + text);

		text = ch2[cnt];
		optionb.setText("" + text);

		text = ch3[cnt];
		optionc.setText("" + text);

		text = ch4[cnt];
		optiond.setText("" + text);

		// "0" means no recorded answer, so the options stay plain; any other value is parsed and
		// highlighted.
		if (!userans[cnt].equals("0"))
			showans(Integer.parseInt(userans[cnt]));

	}

	/**
	 * Any option other than 1 to 4 leaves all options unhighlighted.
	 */
	private void showans(int option) {

		// Text colours are reset first so an earlier highlight does not remain on another option.
		optiona.setTextColor(getApplication().getResources().getColor(
				R.color.Black));
		optionb.setTextColor(getApplication().getResources().getColor(
				R.color.Black));
		optionc.setTextColor(getApplication().getResources().getColor(
				R.color.Black));
		optiond.setTextColor(getApplication().getResources().getColor(
				R.color.Black));

		// Mode 1 clears all backgrounds and marks the chosen option green without animation; other
		// modes mark the given option green with the scale animation and rely on dispdata for the
		// cleared backgrounds.
		if (MainActivity.z_mode == 1) {

			optiona.setBackgroundColor(getApplication().getResources().getColor(
					R.color.White));
			optionb.setBackgroundColor(getApplication().getResources().getColor(
					R.color.White));
			optionc.setBackgroundColor(getApplication().getResources().getColor(
					R.color.White));
			optiond.setBackgroundColor(getApplication().getResources().getColor(
					R.color.White));
			
			switch (option) {
			case 1:
				optiona.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optiona.setTextColor(getApplication().getResources().getColor(
						R.color.White));
				break;
			case 2:
				optionb.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optionb.setTextColor(getApplication().getResources().getColor(
						R.color.White));
				break;
			case 3:
				optionc.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optionc.setTextColor(getApplication().getResources().getColor(
						R.color.White));
				break;
			case 4:
				optiond.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optiond.setTextColor(getApplication().getResources().getColor(
						R.color.White));
				break;
			default:
				break;
			}
		} else {
			switch (option) {
			case 1:
				optiona.startAnimation(animScale);
				optiona.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optiona.setTextColor(getApplication().getResources().getColor(
						R.color.White));
				break;
			case 2:
				optionb.startAnimation(animScale);
				optionb.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optionb.setTextColor(getApplication().getResources().getColor(
						R.color.White));

				break;
			case 3:
				optionc.startAnimation(animScale);
				optionc.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optionc.setTextColor(getApplication().getResources().getColor(
						R.color.White));
				break;
			case 4:
				optiond.startAnimation(animScale);
				optiond.setBackgroundColor(getApplication().getResources()
						.getColor(R.color.DarkGreen));
				optiond.setTextColor(getApplication().getResources().getColor(
						R.color.White));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One listener serves the four option buttons and the five navigation and result buttons,
	 * dispatching on the view id.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.textOptionA:
				// In mode 1 the choice is stored and shown. Otherwise the correct option from ans
				// is always highlighted green, and a wrong pick is also turned red and rotated;
				// e.g. with ans "3", tapping A marks C green and A red.
				if (MainActivity.z_mode == 1) {
					userans[cnt] = "1";
					showans(Integer.parseInt(userans[cnt]));
				} else {

					if (ans[cnt].equals("1")) {
						showans(Integer.parseInt(ans[cnt]));
					} else {
						showans(Integer.parseInt(ans[cnt]));
						optiona.setTextColor(getApplication().getResources()
								.getColor(R.color.White));
						optiona.setBackgroundColor(getApplication()
								.getResources().getColor(R.color.Red));
						optiona.startAnimation(animRotate);
					}
				}
				break;
			case R.id.textOptionB:
				if (MainActivity.z_mode == 1) {
					userans[cnt] = "2";
					showans(Integer.parseInt(userans[cnt]));
				} else {
					if (ans[cnt].equals("2")) {
						showans(Integer.parseInt(ans[cnt]));
					} else {
						showans(Integer.parseInt(ans[cnt]));
						optionb.setTextColor(getApplication().getResources()
								.getColor(R.color.White));
						optionb.setBackgroundColor(getApplication()
								.getResources().getColor(R.color.Red));
						optionb.startAnimation(animRotate);
					}
				}
				break;
			case R.id.textOptionC:
				if (MainActivity.z_mode == 1) {
					userans[cnt] = "3";
					showans(Integer.parseInt(userans[cnt]));
				} else {
					if (ans[cnt].equals("3")) {
						showans(Integer.parseInt(ans[cnt]));
					} else {
						showans(Integer.parseInt(ans[cnt]));
						optionc.setTextColor(getApplication().getResources()
								.getColor(R.color.White));
						optionc.setBackgroundColor(getApplication()
								.getResources().getColor(R.color.Red));
						optionc.startAnimation(animRotate);
					}
				}
				break;
			case R.id.textOptionD:
				if (MainActivity.z_mode == 1) {
					userans[cnt] = "4";
					showans(Integer.parseInt(userans[cnt]));
				} else {
					if (ans[cnt].equals("4")) {
						showans(Integer.parseInt(ans[cnt]));
					} else {
						showans(Integer.parseInt(ans[cnt]));
						optiond.setTextColor(getApplication().getResources()
								.getColor(R.color.White));
						optiond.setBackgroundColor(getApplication()
								.getResources().getColor(R.color.Red));
						optiond.startAnimation(animRotate);
					}
				}
				break;
			// First and last always show their toast, even when that question is already on
			// screen.
			case R.id.btnFirst:
				cnt = first;
				Toast.makeText(cn, "This is first record", Toast.LENGTH_SHORT)
						.show();
				dispdata(cnt);

				break;
			case R.id.btnPrev:
				// Stepping back past first shows a toast and clamps to first; Next below does the
				// same at last.
				cnt--;
				if (cnt < first) {
					Toast.makeText(cn, "This is first record",
							Toast.LENGTH_SHORT).show();
					cnt = first;
				}
				dispdata(cnt);

				break;
			case R.id.btnNext:
				cnt++;
				if (cnt > last) {
					Toast.makeText(cn, "This is last record", Toast.LENGTH_SHORT)
							.show();
					cnt = last;
				}
				dispdata(cnt);

				break;
			case R.id.btnLast:
				cnt = last;
				Toast.makeText(cn, "This is last record", Toast.LENGTH_SHORT)
						.show();
				dispdata(cnt);
				break;
			case R.id.btnResult:
				// Counts every question from first to last; e.g. userans {"0","2","3"} with ans
				// {"1","2","4"} gives totque 3, totna 1, totright 1, totwrong 1. The totals reach
				// the next screen only through the static fields, as the intent carries no extras.
				totque = 0;
				totright = 0;
				totwrong = 0;
				totna = 0;

				// "0" marks an unanswered question
				for (k = 0; k <= last; k++) {
					totque++;
					if (userans[k].equals("0")) {
						totna++;
					} else if (ans[k].equals(userans[k])) {
						totright++;
					} else
						totwrong++;
				}
				Intent nextScr = new Intent(cn, ActivityResult.class);
				startActivity(nextScr);

				break;
			default:
				break;

			}

		}
	};

	/**
	 * Bound in onCreate to the result button and hidden in mode 0.
	 */
	public Button result;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		// Items come from the main menu resource; returning true shows the menu.
		inflater.inflate(R.menu.main, menu);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		int itemId = item.getItemId();
		switch (itemId) {

		case R.id.action_reportbug:

			ImageView imgView = (ImageView) findViewById(R.id.imageView1);

			// Enabling the drawing cache on the root view lets getDrawingCache return a bitmap of
			// the whole window as currently drawn.
			View v1 = getWindow().getDecorView().getRootView();
			v1.setDrawingCacheEnabled(true);

			myBitmap = v1.getDrawingCache();
			saveBitmap(myBitmap);

			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void saveBitmap(Bitmap bitmap) {
		// Always the same file under Pictures in external storage, so each capture overwrites the
		// previous one.
		String filePath = Environment.getExternalStorageDirectory()
				+ File.separator + "Pictures/screenshot.png";
		File imagePath = new File(filePath);
		FileOutputStream fos;
		try {
			// If the Pictures directory or storage is unavailable, FileNotFoundException is logged
			// and no mail is started.
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// The mail is started only after the PNG has been written and closed.
			sendMail(filePath);
		} catch (FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}
	}

	public void sendMail(String path) {
		// setClassName sends the intent to the Gmail compose activity by its package and class
		// names, wrapped in a chooser.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		emailIntent.setClassName("com.google.android.gm",
				"com.google.android.gm.ComposeActivityGmail");
		String to[] = { "bug@quizservice.example",
				"admin@quizservice.example" };
		emailIntent.putExtra(Intent.EXTRA_EMAIL, to);

		// the mail subject
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "ERROR : ID "
				+ autoid[cnt]);
		emailIntent.putExtra(Intent.EXTRA_TEXT,
				"There is a Bug in programme.\n"
				+ "Correct Ans is : ");
		
		emailIntent.setType("image/png");
		// The saved PNG is attached through a file URI built from its absolute path.
		Uri myUri = Uri.parse("file://" + path);
		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

}
