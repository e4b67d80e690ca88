/*
 * Runs a setup screen where the user picks one of two standards with buttons, a subject from a
 * popup spinner, a question type from a spinner and one or more chapters from a list. Start then
 * sends an analytics event and opens the Chapter or ShortChapter activity. Every list comes from a
 * SOAP web service through ksoap2, called synchronously on the UI thread, which is why StrictMode
 * is relaxed when the view is first built. Choices and fetched rows live in public static parallel
 * arrays and fields, so they outlive the view and are visible outside the class. The order of
 * calls matters: question types load before their spinner is built, a standard code is set before
 * its subjects are fetched, and each question-type pick or popup dismissal reloads chapters for
 * the current standard and subject.
 */
package info.bks.menu.commerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class BasicInfoFragment extends Fragment implements OnClickListener{

	/**
	 * Namespace for every SoapObject request here. Each SOAP_ACTION constant below is this
	 * namespace followed by the matching METHOD_NAME value.
	 */
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Endpoint handed to every HttpTransportSE built in the fill methods.
	 */
	private final String URL = "http://quizservice.example/Service.asmx";
	
	private final String SOAP_ACTION_Std = "http://tempuri.org/GetStd";
	private final String METHOD_NAME_Std = "GetStd";

	private final String SOAP_ACTION_GetNoticeBoard = "http://tempuri.org/GetNoticeBoardCom";
	private final String METHOD_NAME_GetNoticeBoard = "GetNoticeBoardCom";

	
	private final String SOAP_ACTION_Subject = "http://tempuri.org/GetSubject";
	private final String METHOD_NAME_Subject = "GetSubject";

	private final String SOAP_ACTION_QType = "http://tempuri.org/GetQTypeCom";
	private final String METHOD_NAME_QType = "GetQTypeCom";

	private final String SOAP_ACTION_Chapter = "http://tempuri.org/GetChapter";
	private final String METHOD_NAME_Chapter = "GetChapter";

	public int i = 0;

	/**
	 * Root view shared through a static field. onCreateView builds it only while it is null, and
	 * onDestroyView clears it.
	 */
	public static View basicinfo;
	public static TextView tv_textStd;
	public static Button bStd11c,bStd12c;
	private MyTask mTask;
	public static TextView tv_totquestion;
	public static Button btn_start ;
	
	public static PopupWindow popupWindow;
	public static View popupView;
	public static Spinner popupSubject;
	public static Spinner popupQtype;

	/**
	 * Current selections. z_stdcode is set by the standard buttons, z_subjectcode and
	 * z_subjectname by the popup spinner, the z_qtype fields by the question-type spinner, z_qsize
	 * by the size spinner, and z_chaptercode by the chapter list as a comma-joined code string.
	 */
	public static String z_stdcode;
	public static String z_stdname;
	public static int z_qsize;
	public static String z_subjectcode;
	public static String z_qtypecode;
	public static String z_qtypeflag;
	public static String z_subjectname;
	public static String z_subjectfonttype;
	public static String z_qtype;
	public static String z_chaptercode;
	
	/**
	 * Parallel arrays: index k in each array describes the same row. They are reset here to one
	 * blank entry each time the view is created.
	 */
	public static String[] StdCode;
	public static String[] StdNameEng;
	public static String[] StdNameGuj;

	/**
	 * Parallel subject arrays that fillsubject reallocates to the service's row count. Popup
	 * spinner position k reads entry k of each.
	 */
	public static String[] SubjectCode;
	public static String[] SubjectNameEng;
	public static String[] SubjectNameGuj;
	public static String[] SubjectFontType;

	/**
	 * Parallel question-type arrays filled by fillqtype. A QTypeFlag of "2" routes Start to
	 * ShortChapter, and any other value routes it to Chapter.
	 */
	public static String[] QTypeCode;
	public static String[] QTypeNameEng;
	public static String[] QTypeNameGuj;
	public static String[] QTypeFlag;

	/**
	 * Parallel chapter arrays that fillchapter keeps at one common length. ChapterSelection holds
	 * "0" or "1" per row, and ChapterTotRec holds a count that is parsed as an int when selections
	 * are summed.
	 */
	public static String[] ChapterCode;
	public static String[] ChapterNameEng;
	public static String[] ChapterNameGuj;
	public static String[] ChapterTotRec;
	public static String[] ChapterSelection;

	/**
	 * Loaded from assets in onCreate. The Gujarati face is used whenever
	 * MainActivity.z_languagecode is 0, and for the first entry of the size and question-type
	 * spinners.
	 */
	public static Typeface myEngFont;
	public static  Typeface myGujFont;
	public static String tStdName;
	
	public static ListView listView ;
	/**
	 * Rebuilt by displayListView from the chapter arrays on every reload.
	 */
	List<RowItem> rowItems;
	
	 private static final String[] LANGUAGE = new String[] {"\u0a97\ufffd?\u0a9c\u0ab0\u0abe\u0aa4\u0ac0","English"};
	 /**
	  * Question counts offered in exam mode. Spinner position k maps to QSIZE[k], so "05" parses
	  * to 5.
	  */
	 private static final String[] QSIZE = new String[] {"50","30" , "25", "20","10","05"};
	 public static int x1 = 0;
     /**
      * Context of the root view, taken when it is inflated. It is later used to create the
      * StartApp ad on Start.
      */
     public Context cn;
     private StartAppAd startAppAd ;
     
	private Spinner myLangSpinner ; 
	private Spinner myQSizeSpinner ; 
    private InterstitialAd interstitial;
	public View row;

	/**
	 * Adds nothing to the bundle. Because onCreate calls setRetainInstance(true), the fragment
	 * instance and its fields are kept across configuration changes.
	 */
	@Override  
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setRetainInstance(true);
	     myEngFont = Typeface.createFromAsset(getActivity().getAssets(), "Carlito-Regular.ttf");
	     myGujFont = Typeface.createFromAsset(getActivity().getAssets(), "shrutib.ttf");
	}
	
	 /**
	  * Builds or reuses the root view, resets the static arrays to placeholders and loads the
	  * notice board and question types. It then wires the standard buttons, the chapter list, the
	  * size spinner and the question-type spinner.
	  */
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		 // The root view is static and onDestroyView lets go of it, so each view creation
		 // inflates it with the current activity and sets cn from it.
		 if (basicinfo == null) 
		 {
			 basicinfo = inflater.inflate(R.layout.fragment_basicinfo, container, false);
			 
			 // The fill methods make blocking HTTP calls on this thread. Newer Android versions
			 // reject network access on the main thread unless the thread policy allows it.
			 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
			 {
			     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			     StrictMode.setThreadPolicy(policy);
			 }
  				cn = basicinfo.getContext();
  				// Initialises the StartApp SDK on each inflation, before btnStart can create a
  				// StartAppAd from cn.
  				StartAppSDK.init((Activity) cn, "YOUR_STARTAPP_APP_ID", true);
		 }
		 // Language code 0 makes the subject popup, chapter rows and adapters use the Gujarati
		 // names and font.
		 MainActivity.z_languagecode = 0 ;

		 btn_start = (Button) basicinfo.findViewById(R.id.btnStart);
		 btn_start.setOnClickListener(this);
		 btn_start.setEnabled(false);

		 // With z_flag at 0 the chapter adapter leaves row backgrounds untouched. The flag becomes
		 // 1 only after a chapter row is clicked.
		 MainActivity.z_flag = 0 ;
		 
		 // One-entry placeholders mean reads of index 0 don't fail before the service answers.
		 // QTypeFlag[0] is "1", not "2", so the default route is Chapter.
		 StdCode = new String[1]; 
		 StdNameEng = new String[1];  
		 StdNameGuj = new String[1];  

		 StdCode[0] = "";
		 StdNameEng[0] = "";
		 StdNameGuj[0] = "";
		 
		 //Fill Subject
		 SubjectCode = new String[1];
		 SubjectNameEng = new String[1];  
		 SubjectNameGuj = new String[1];
		 SubjectFontType = new String[1];
		 
		 SubjectCode[0] = "";
		 SubjectNameEng[0] = "";
		 SubjectNameGuj[0] = "";
		 SubjectFontType[0] = "";
		 
		 //Fill Qtype
		 QTypeCode = new String[1];
		 QTypeNameEng = new String[1];     
		 QTypeNameGuj = new String[1]; 
		 QTypeFlag = new String[1]; 
		 
		 QTypeCode[0] = "";
		 QTypeNameEng[0] = "";
		 QTypeNameGuj[0] = "";
		 QTypeFlag[0] = "1";

		 //Fill Chapter
		 ChapterCode = new String[1];
		 ChapterNameEng = new String[1];     
		 ChapterNameGuj = new String[1];    
		 ChapterSelection = new String[1];    
		 ChapterTotRec = new String[1];    
		 ChapterCode[0] = "";

		 fillnoticeboard();
		 // Set after fillnoticeboard, whose fetching branch reallocates only the two name arrays
		 // and so leaves these two unset.
		 ChapterSelection[0]= "";
		 ChapterTotRec[0]= ""; 
		 
		 // Inflated once per view creation and shared by every PopupWindow that stdimageclick
		 // builds.
		 popupView = inflater.inflate(R.layout.popup, container, false);
				
		 tv_textStd = (TextView)basicinfo.findViewById(R.id.textStd);
		 tv_textStd.setText ("Subject : " );
		 //Spinner for question count
		 myQSizeSpinner = (Spinner)basicinfo.findViewById(R.id.spinnerqsize);
	        // Size spinner adapter: position 0 is drawn in the Gujarati face and the rest in the
	        // English face. The closed view also gets white, centred text.
	        ArrayAdapter<String> adapterqsize = new ArrayAdapter<String>(basicinfo.getContext(), android.R.layout.simple_spinner_dropdown_item, QSIZE){
	             @Override
	             public View getView(int position, View convertView, ViewGroup parent) {
	                View v = super.getView(position, convertView, parent);
	                if (position==0)
	                {
	                	 ((TextView) v).setTypeface(myGujFont);
	                	 ((TextView) v).setTextColor(Color.WHITE);   
	                	 ((TextView) v).setGravity(Gravity.CENTER);
	                }
	                else
	                {
	                	((TextView) v).setTypeface(myEngFont);
	                	((TextView) v).setTextColor(Color.WHITE);      
	                	((TextView) v).setGravity(Gravity.CENTER);
	                }
	                return v;
	             }
	     
	             @Override
	             public View getDropDownView(int position, View convertView, ViewGroup parent) {
	                View v = super.getDropDownView(position, convertView, parent);
	                if (position==0)
	                {
	                	 ((TextView) v).setTypeface(myGujFont);
	                }
	                else
	                {
		                 ((TextView) v).setTypeface(myEngFont);
	                }
	                return v;
	                 
	             }
	        };

	        //Learning = 0 and EXAM = 1
	        if (MainActivity.z_mode == 0)
	        {
		        Toast.makeText(basicinfo.getContext(), "Mode Selected is Learning ", Toast.LENGTH_SHORT).show();
				  myQSizeSpinner.setVisibility(View.GONE);
			      MainActivity.z_flag = 0;
	        }	      	  
	        else
	        {
	        	Toast.makeText(basicinfo.getContext(), "Mode Selected is Exam ", Toast.LENGTH_SHORT).show();
	        	MainActivity.z_flag = 0;
	        	myQSizeSpinner.setVisibility(View.VISIBLE);
	        }
	        myQSizeSpinner.setAdapter(adapterqsize);


		      try
		      {
		       myQSizeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Spinner position indexes QSIZE directly. For example, position 2 gives "25" and
				// therefore z_qsize 25.
				z_qsize = Integer.parseInt(QSIZE[pos]);
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

					});
		      }
		      catch(Exception e)
		      {
		    	  
		      }

		 listView = (ListView)basicinfo.findViewById(R.id.listview1);
		 // Toggles chapter rows, then rebuilds the chapter code string and the question total from
		 // the whole selection array on each click.
		 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	int totquestion = 0; 
		    	
		    	// The notice placeholder (code "") and the "No Chapter Found" row (code "0") do
		    	// not toggle selection or enable Start. A real one-chapter result does.
		    	if ( ChapterNameEng.length > 1 || ChapterCode[0].length() > 0 && !ChapterCode[0].equals("0") )
		    	{
		    		// Both branches set z_flag to 1, so from now on the adapter repaints each
		    		// recycled row from ChapterSelection.
		    		if ( ChapterSelection[position].equals("0") )
		    		{
		    		  MainActivity.z_flag = 1 ;
		    		  ChapterSelection[position] = "1";
		    		  view.setBackgroundResource(R.color.GreenYellow);
		    		}
		    		else
		    		{
		    			ChapterSelection[position] = "0";
			    		MainActivity.z_flag = 1 ;
		    			view.setBackgroundResource(R.color.White);
		    		}
		    		
		    		// Rebuilt from scratch. For example, rows 0 and 2 selected with codes "4" and
		    		// "7" and totals "10" and "15" give "4,7," and 25; the substring then drops
		    		// the trailing comma to leave "4,7".
		    		z_chaptercode = "";
		    		for(int i = 0 ; i < ChapterSelection.length ; i++)
		    		{
		    			if (ChapterSelection[i].equals("1"))
		    			{
		    				z_chaptercode = z_chaptercode + ChapterCode[i] + ',';
		    				totquestion = totquestion +  Integer.parseInt(ChapterTotRec[i]);
		    			}
		    		}

		    		if (z_chaptercode.length() > 0)
		    		{
		    			z_chaptercode =  z_chaptercode.substring(0, z_chaptercode.toString().length() - 1);
		    		}


		    		// tv_totquestion is assigned further down in onCreateView, which always runs
		    		// before any row can be clicked.
		    		tv_totquestion.setText("Total Question : " + String.valueOf(totquestion));

		    		// A selection whose totals add up to 0, such as one chapter with ChapterTotRec
		    		// "0", leaves Start disabled.
		    		if (totquestion > 0)
		    		btn_start.setEnabled(true);
		    		else
		    		btn_start.setEnabled(false);

		    	}

                     view.setSelected(true);
		    }
		    
		 });
		  
		 
		 tv_totquestion = (TextView)basicinfo.findViewById(R.id.textTotQuestion);
		  bStd11c = (Button)basicinfo.findViewById(R.id.button1);
		  bStd11c.setOnClickListener(this);
		  bStd12c = (Button)basicinfo.findViewById(R.id.button2);
		  bStd12c.setOnClickListener(this);
 	  
	  
		 // Question types must be fetched before the adapter below captures QTypeNameGuj. If the
		 // call fails, the one-entry placeholders remain.
		 fillqtype();	 
		 // Starts with both standard buttons white and any open subject popup dismissed.
		 SetStdImageNormal(0);
	    
		 // Default code from the first entry. With the "" placeholder, fillchapter's
		 // Integer.parseInt fails in its first try block and it returns without calling the
		 // service.
		 z_qtypecode = QTypeCode[0];
		 popupQtype = (Spinner)basicinfo.findViewById(R.id.spinnerqtype);
		 // Question-type adapter over the Gujarati names: entry 0 in the Gujarati face, the rest
		 // in the English face, all green in the closed view.
		 ArrayAdapter<String> qtypeadapter = new ArrayAdapter<String>(basicinfo.getContext(), android.R.layout.simple_spinner_item, QTypeNameGuj){
	             @Override
	             public View getView(int position, View convertView, ViewGroup parent) {
	                View v = super.getView(position, convertView, parent);
	             
	                if (position==0)
	                {
	                	 ((TextView) v).setTypeface(myGujFont);
	                	 ((TextView) v).setTextColor(Color.GREEN);     
	                }
	                else
	                {
	                	((TextView) v).setTypeface(myEngFont);
	                	((TextView) v).setTextColor(Color.GREEN);      
	                }
	          
	                
	                return v;
	             }
	     
	             @Override
	             public View getDropDownView(int position, View convertView, ViewGroup parent) {
	                View v = super.getDropDownView(position, convertView, parent);
	                if (position==0)
	                {
	                	 ((TextView) v).setTypeface(myGujFont);
	                }
	                else
	                {
		                 ((TextView) v).setTypeface(myEngFont);
	                }
	                return v;
	                 
	             }
		 
		 };

		 qtypeadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 popupQtype.setAdapter(qtypeadapter);
		 try
		 {
			 // Each selection stores the code, name and flag at that position, then reloads and
			 // redraws chapters for the current standard and subject.
			 popupQtype.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			       @Override
			       public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			    	   z_qtypecode = QTypeCode[pos];
			    	   z_qtype = QTypeNameGuj[pos];
			    	   z_qtypeflag = QTypeFlag[pos];
			    	   fillchapter(z_stdcode, z_subjectcode);

			    	   displayListView();
			       }
			       @Override
			       public void onNothingSelected(AdapterView<?> arg0) {
			       }

			   		});
		 }
		 catch(Exception e)
		 {
			 
		 }
		 // Returns the shared static root, whether newly inflated or reused.
		 return basicinfo;
	  	   
	 }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static view would keep the activity it was inflated with; the next view
		// creation inflates it anew.
		basicinfo = null;
	}


	 	
		 public void displayInterstitial() {
		    if (interstitial.isLoaded()) {
		        interstitial.show();
		    }
		 }

	 /**
	  * Fetches subjects for z_stdcode, which the caller must set first. It then builds a new popup
	  * whose subject spinner matches the language, and whose dismiss button reloads chapters
	  * before closing.
	  */
	 private void stdimageclick(View v)
	 {
		  fillsubject(z_stdcode);
		  // A new PopupWindow is built on every standard click around the same popupView, so
		  // the one still shown lets go of it first.
		  if (popupWindow != null)
			  popupWindow.dismiss();
		  // Sized to its content. No focus or outside-touch settings are applied, so it closes
		  // through its button, through SetStdImageNormal or when the next standard click replaces
		  // it.
		  popupWindow = new PopupWindow(popupView , LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		  Button btnDismiss = (Button)popupView.findViewById(R.id.dismiss);
		  popupSubject = (Spinner)popupView.findViewById(R.id.popupsubject);
		 
		  // Language 0 shows Gujarati subject names in the Gujarati face. Any other code shows
		  // English names in the English face.
		  if (MainActivity.z_languagecode == 0 )
		  {
			  ArrayAdapter<String> adapter = new ArrayAdapter<String>(basicinfo.getContext(),android.R.layout.simple_spinner_item,SubjectNameGuj){

		             public View getView(int position, View convertView, ViewGroup parent)
		             {
		                 View v =super.getView(position, convertView, parent);
		                 ((TextView) v).setTypeface(myGujFont);
		                 return v;
		             }

		             public View getDropDownView(int position, View convertView,ViewGroup parent)
		             {
		                  View v =super.getDropDownView(position, convertView,parent);
		                  ((TextView) v).setTypeface(myGujFont);
		                  return v;
		             }


		             };
		   
		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   popupSubject.setAdapter(adapter);
		  }
		  else
		  {
			  ArrayAdapter<String> adapter = new ArrayAdapter<String>(basicinfo.getContext(),android.R.layout.simple_spinner_item,SubjectNameEng){

		             public View getView(int position, View convertView, ViewGroup parent) 
		             {

		                 View v =super.getView(position, convertView, parent);
		                 ((TextView) v).setTypeface(myEngFont);
		                 return v;
		             }

		             public View getDropDownView(int position, View convertView,ViewGroup parent) 
		             {
		                  View v =super.getDropDownView(position, convertView,parent);
		                  ((TextView) v).setTypeface(myEngFont);
		                  return v;
		             }


		        };

		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   popupSubject.setAdapter(adapter);
		  }
		  
			 
		  try
		  {
		      popupSubject.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

		      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
		      			{
  
			    	   // Position indexes the parallel subject arrays. z_subjectname starts as the
			    	   // Gujarati name and is replaced by the English one outside language 0.
			    	   z_subjectname = SubjectNameGuj[pos];
			    	   z_subjectcode = SubjectCode[pos];
			    	   z_subjectfonttype = SubjectFontType[pos];
			    	   if (MainActivity.z_languagecode == 0 )
			    	   {
	   			    		tv_textStd.setTypeface(myGujFont);
	   			    		tv_textStd.setText ("Subject : " + SubjectNameGuj[pos]);
			    	   }
			    	   else 
			    	   {
			    		   z_subjectname = SubjectNameEng[pos];
			    		   tv_textStd.setTypeface(myEngFont);
	   		    		   tv_textStd.setText ("Subject : " + SubjectNameEng[pos]);			    		
			    	   }
						
			    	   
					}
			       @Override
			       public void onNothingSelected(AdapterView<?> arg0) {
			       }
			   		});
		       }
		       catch(Exception e)
		       {
		    	   
		       }
			 
		  // Chapters are fetched for the subject chosen in the popup and the list is redrawn
		  // before the window closes.
		  btnDismiss.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				i--;
				fillchapter(z_stdcode, z_subjectcode);

		    	displayListView();

				popupWindow.dismiss();
			}
			  
		  });  
		 
		   // Centred in the window that holds the clicked standard button.
		   popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	 }


	 /**
	  * Resets the standard highlight: dismisses any open popup (clearing z_flag) and paints both
	  * buttons white. The argument is not read.
	  */
	 public void SetStdImageNormal(int i)
	 {
	        if (popupWindow != null)
	  	    {
	  		  MainActivity.z_flag = 0 ;
	  	      popupWindow.dismiss();
	  	    }
		    bStd11c.setBackgroundColor(getResources().getColor(R.color.White));
		    bStd12c.setBackgroundColor(getResources().getColor(R.color.White));

		    if (listView.getChildCount() > 0)
		  	listView.removeViewInLayout(basicinfo);
	 }

	 
 
   @Override
   public void onClick(View v){
     switch(v.getId()){
		case R.id.btnNext:
		{
			Tracker t1 = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
	        // Build and send an Event.
			tStdName = "";
			  
			// The buttons set standard codes "9" and "6", which map to a name here. parseInt
			// throws if z_stdcode is still null.
			switch (Integer.parseInt(z_stdcode))
			{
			    case 9:
			    	tStdName = "GSEB ALL MCQ - Std - 11 Commerce";
			    	break;
			    case 6:
			    	tStdName = "GSEB ALL MCQ - Std - 12 Commerce ";
			    	break;
			}
			// Event category is the standard name, action is the subject name and label is the
			// comma-joined chapter codes, for example "4,7".
			t1.send(new HitBuilders.EventBuilder().setCategory(tStdName).setAction(z_subjectname).setLabel(z_chaptercode.toString()).setValue(1).build());
			
		 Intent intent1;
			// A flag of "2" opens ShortChapter, and anything else opens Chapter.
			if ( z_qtypeflag.toString().equals("2") )
			       intent1 = new Intent(basicinfo.getContext(),ShortChapter.class);
			else
			       intent1 = new Intent(basicinfo.getContext(),Chapter.class);

			startActivity(intent1);
			break;
		}
   		// Highlights this button, clears the other, and sets the standard code before
   		// stdimageclick, because fillsubject reads it.
   		case R.id.button1:
			 bStd11c.setBackgroundColor(getResources().getColor(R.color.Green));  
			 bStd11c.setTextColor(getResources().getColor(R.color.White));  
		     bStd12c.setBackgroundColor(getResources().getColor(R.color.White));
			 bStd12c.setTextColor(getResources().getColor(R.color.Black));  
		 
			 z_stdcode = "9";
			 stdimageclick(v);
		 
			 break;
   	
   		// Mirror of button1, with the highlight reversed and the other standard code.
   		case R.id.button2:
   			 bStd11c.setBackgroundColor(getResources().getColor(R.color.White)); 
   			 bStd11c.setTextColor(getResources().getColor(R.color.Black)); 
    	 
   			 bStd12c.setBackgroundColor(getResources().getColor(R.color.Green)); 
   			 bStd12c.setTextColor(getResources().getColor(R.color.White)); 

   			 z_stdcode = "6";
   			 stdimageclick(v);
			 break;
   		// Reachable only after a chapter selection totals more than zero. A new StartAppAd is
   		// created, loaded and shown on each press, before the event is sent and the activity
   		// starts.
   		case R.id.btnStart:	
   		{
			Tracker t = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
			startAppAd = new StartAppAd(cn);
	        startAppAd.loadAd();
	        startAppAd.showAd();
			// Build and send an Event.
			tStdName = "";
			switch (Integer.parseInt(z_stdcode))
			{
				case 9:
					tStdName = "GSEB ALL MCQ - Std - 11 Commerce";
					break;
				case 6:
					tStdName = "GSEB ALL MCQ - Std - 12 Commerce";
					break;
			}
			  
			t.send(new HitBuilders.EventBuilder().setCategory(tStdName).setAction(z_subjectname).setLabel(z_chaptercode.toString()).setValue(1).build());
			
    		Intent intent;
	    	if ( z_qtypeflag.toString().equals("2") )
    			intent = new Intent(basicinfo.getContext(),ShortChapter.class);
    		else
    			intent = new Intent(basicinfo.getContext(),Chapter.class);
    					
    		startActivity(intent);
    		break;
   		 }
   	}
   }
   
    /**
     * Fetches the notice board only while MainActivity.z_noticeflag is 0. Later calls copy the
     * cached first message from MainActivity into slot 0 of the chapter name arrays.
     */
    private void fillnoticeboard()
    {
    	if (MainActivity.z_noticeflag == 0)
    	{
    	            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetNoticeBoard);
    	            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    	            envelope.dotNet = true;
    	            envelope.setOutputSoapObject(request);    
    	            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
    		
    	 	        try 
    	 	        {
    			
    	                //this is the actual part that will call the webservice
    				    androidHttpTransport.call(SOAP_ACTION_GetNoticeBoard, envelope);
    				    	    	 		 
    				    // The row list sits at property 1 of the response, then property 0 of
    				    // that. The fill methods below unwrap the same way.
    				    SoapObject response = (SoapObject)envelope.getResponse();
    				    response = (SoapObject)response.getProperty(1);
    				    response = (SoapObject)response.getProperty(0);
    				    
    		        	int count = response.getPropertyCount();
    		        	ChapterNameEng = new String[1];     
    		           	ChapterNameGuj = new String[1];  
    		          	
    		          	for (int j = 0; j < count; j++) 
    	                {
    		          		SoapObject itemDetails = (SoapObject)response.getProperty(j);
    		          		// Row 0 supplies the first message and is also written into the
    		          		// chapter name arrays. Row 14 supplies only the second message, and
    		          		// all other rows are ignored.
    		          		switch (j)
    		          		{
    		          		    case 0:
		          		              	ChapterNameEng[0] = String.valueOf(itemDetails.getProperty("English").toString());
		          		            	ChapterNameGuj[0] = String.valueOf(itemDetails.getProperty("Gujarati").toString());
		          		            	MainActivity.z_noticeboardMessage1Eng = ChapterNameEng[0];
		          		            	MainActivity.z_noticeboardMessage1Guj = ChapterNameGuj[0];
		                              break;
    		          		    case 14:
    		          		    	    MainActivity.z_noticeboardMessage2Eng = String.valueOf(itemDetails.getProperty("English").toString());
		          		            	MainActivity.z_noticeboardMessage2Guj = String.valueOf(itemDetails.getProperty("Gujarati").toString());
                                        break;
                            }
    		           	}
    	            // Set only when the call and loop finish without an exception, so a failed
    	            // fetch is tried again on the next view creation.
    	            MainActivity.z_noticeflag = 1;
		
    	        }
    	        catch (Exception e) 
    	        {
    	             Log.d("Error", e.toString());
    	        }
    		}
    		else
    		{
    			// Writes into the one-entry arrays onCreateView has just created, so index 0
    			// always exists here.
    			ChapterNameEng[0] = MainActivity.z_noticeboardMessage1Eng;
      		    ChapterNameGuj[0] = MainActivity.z_noticeboardMessage1Guj;
    		}

     }
    
       /**
        * Sends the standard code as an integer-typed StdCode property. It reallocates the subject
        * arrays to the returned row count, so zero rows give zero-length arrays. On a call failure
        * the old arrays stay in place.
        */
       private void fillsubject(String istdcode)
       {
               SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Subject);
               SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
               envelope.dotNet = true;
               envelope.setOutputSoapObject(request);    
               HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
	
    	        try 
    	        {
			
				   PropertyInfo pi=new PropertyInfo();
				   pi.setName("StdCode");
				   pi.setValue(istdcode);
				   pi.setType(Integer.class);
				   request.addProperty(pi);		
				
    	           //this is the actual part that will call the webservice      
    			   androidHttpTransport.call(SOAP_ACTION_Subject, envelope);
    			    	    	 		 
    			   SoapObject response = (SoapObject)envelope.getResponse();
    			   response = (SoapObject)response.getProperty(1);
    			   response = (SoapObject)response.getProperty(0);
    				    
    		       int count = response.getPropertyCount();
    		     
    		       SubjectCode = new String[count];      
    		       SubjectNameEng = new String[count];  
    		       SubjectNameGuj = new String[count]; 
    		       SubjectFontType = new String[count];
    		      
    		       for (int i = 0; i < count; i++) 
    	           {
    		       	SoapObject itemDetails = (SoapObject)response.getProperty(i);
    		        SubjectCode[i] = String.valueOf(itemDetails.getProperty("SubCode").toString());
    		        SubjectNameEng[i] = String.valueOf(itemDetails.getProperty("SubNameEng").toString());
    		        SubjectNameGuj[i] = String.valueOf(itemDetails.getProperty("SubNameGuj").toString());
    	           }
           }
           catch (Exception e) 
           {
                Log.d("Error", e.toString());
           }
       }    
    
			/**
			 * Clears z_flag, builds a GetChapter request from the standard, subject and
			 * question-type codes, and replaces all five chapter arrays with the result. An empty
			 * result becomes a single "No Chapter Found" row with code "0" and total "0".
			 */
			private void fillchapter(String istdcode, String isubcode)
			{
				MainActivity.z_flag = 0 ;

				SoapSerializationEnvelope envelope;
				HttpTransportSE androidHttpTransport;
    
    			 try 
    			 {
    		
    				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Chapter);
     
    				PropertyInfo pi=new PropertyInfo();
    				pi.setName("StdCode");
    				pi.setValue(istdcode);
    				pi.setType(Integer.class);
    				request.addProperty(pi);		
    	
    				PropertyInfo pi1 = new PropertyInfo();
    				pi1.setName("SubCode");
    				pi1.setValue(isubcode);
    				pi1.setType(Integer.class);
    				request.addProperty(pi1);
    			
    				PropertyInfo pi2 = new PropertyInfo();
    				pi2.setName("QTypeCode");
    				// Throws NumberFormatException for a non-numeric code such as the ""
    				// placeholder, which sends control to the early return below.
    				pi2.setValue(Integer.parseInt(z_qtypecode));
    				pi2.setType(Integer.class);
    				request.addProperty(pi2);

    				envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    				envelope.dotNet = true;
    				envelope.setOutputSoapObject(request);
    				
    				androidHttpTransport = new HttpTransportSE(URL);
    			 }
    			 catch (Exception e)
    			 {
    				return;
    			 }

    			 try
    			 {
    			   	  //this is the actual part that will call the webservice
    				    androidHttpTransport.call(SOAP_ACTION_Chapter, envelope);
    				           		    	 		 
    				    SoapObject response = (SoapObject)envelope.getResponse();
    				    response = (SoapObject)response.getProperty(1);
    				    response = (SoapObject)response.getProperty(0);
    		    		    				    
    		        	if (response.getPropertyCount() > 0)
    		        	{
    		        	
    		        		// All five arrays get the same length, keeping them parallel. Every
    		        		// row starts unselected.
    		        		ChapterCode = new String[response.getPropertyCount()];
    		        		ChapterNameEng = new String[response.getPropertyCount()];     		        		
    		        		ChapterNameGuj = new String[response.getPropertyCount()];    	
    		        		ChapterTotRec = new String[response.getPropertyCount()];   
    		        		ChapterSelection = new String[response.getPropertyCount()];    
    		        	   
    		        	
	    		        	for (int j = 0; j < response.getPropertyCount(); j++) 
    		    	        {
    		    	                      
	    		        		SoapObject itemDetails = (SoapObject)response.getProperty(j);
                                
	    		        		ChapterCode[j] = String.valueOf(itemDetails.getProperty("ChapterCode").toString());
	    		        		ChapterNameEng[j] = String.valueOf(itemDetails.getProperty("ChapterNameEng").toString());
	    		        		ChapterNameGuj[j] = String.valueOf(itemDetails.getProperty("ChapterNameGuj").toString());
	    		            	ChapterTotRec[j] = String.valueOf(itemDetails.getProperty("ChapterTotRec").toString());
	    		            	ChapterSelection[j] = "0";
    		    	                      
    		        	
    		    	        }
    		        	}
    		        	else
    		        	{
    		        		ChapterCode = new String[1];
    		        		ChapterNameEng = new String[1];     		        		
    		        		ChapterNameGuj = new String[1];    	
    		        		ChapterTotRec = new String[1];   
    		        		ChapterSelection = new String[1];   
    		        		ChapterCode[0] = "0";
    		        		ChapterNameEng[0] = "No Chapter Found";
    		        		ChapterNameGuj[0] = "No Chapter Found";
    		        		ChapterTotRec[0] = "0" ;
    		        		ChapterSelection[0] = "0";
    		        	}
    		        	// Nothing is selected in the new list, so Start waits for a chapter again.
    		        	btn_start.setEnabled(false);
    			  }
    	        catch (Exception e) 
    	        {
    	             Log.d("Error", e.toString());
    	        }
   
   }
   

        /**
         * Fetches question types. The arrays are replaced only when at least one row comes back,
         * so an empty or failed call leaves the existing entries.
         */
        private void fillqtype()
        {
				SoapSerializationEnvelope envelope;
				HttpTransportSE androidHttpTransport;
    
    	        try 
    	        {
    		
    	 	       SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_QType);
    	
    			   envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
    			   envelope.dotNet = true;
    			   envelope.setOutputSoapObject(request);
    			   androidHttpTransport = new HttpTransportSE(URL);
    	        }
    	        catch (Exception e)
    	        {
    	        	return;
    	        }

    	        try
    	        {
    			   //this is the actual part that will call the webservice      
    			   androidHttpTransport.call(SOAP_ACTION_QType, envelope);
    			           		    	 		 
    			   SoapObject response = (SoapObject)envelope.getResponse();
    			   response = (SoapObject)response.getProperty(1);
    			   response = (SoapObject)response.getProperty(0);
    			    
    				if (response.getPropertyCount() > 0)
    				{
    					QTypeCode = new String[response.getPropertyCount()];
    	            	QTypeNameEng = new String[response.getPropertyCount()];
    	            	QTypeNameGuj = new String[response.getPropertyCount()]; 
    	            	QTypeFlag = new String[response.getPropertyCount()]; 
    	            	
    					for (int i = 0; i < response.getPropertyCount(); i++) 
    		            {
    						SoapObject itemDetails = (SoapObject)response.getProperty(i);
    	            	
    						QTypeCode[i] = String.valueOf(itemDetails.getProperty("QTypeCode").toString());
    	               		QTypeNameEng[i] = String.valueOf(itemDetails.getProperty("QTypeNameEng").toString());
    	               		QTypeNameGuj[i] = String.valueOf(itemDetails.getProperty("QTypeNameGuj").toString());
    	               		QTypeFlag[i] = String.valueOf(itemDetails.getProperty("QTypeFlag").toString());
    	           	
    		            }
    	
    				}
    		   
    	        }
    	        catch (Exception e) 
    	        {
    	             Log.d("Error", e.toString());
    	        }

	}
    
  
    /**
     * Turns the chapter arrays into RowItems, using the name in the current language as the title
     * and ChapterTotRec as the description, then installs a new adapter on the list.
     */
    private void displayListView() 
    {
    	if (ChapterNameEng.length > 0) 
    	{ 
	        rowItems = new ArrayList<RowItem>();
	    	if (MainActivity.z_languagecode == 0 )
	    	{
	    		for (int i = 0; i < ChapterNameGuj.length; i++) 
	    		{
	    			RowItem item = new RowItem(ChapterNameGuj[i],ChapterTotRec[i]);
	                rowItems.add(item);
	    		}
	    	}
	    	else
	    	{
	    		
	    		for (int i = 0; i < ChapterNameEng.length; i++) 
	    		{
	    			RowItem item = new RowItem(ChapterNameEng[i],ChapterTotRec[i]);
	                rowItems.add(item);
	    		}
	    	}
   	       // Multiple-choice mode is set on the list, but which rows count as chosen is tracked in
   	       // ChapterSelection by the click listener.
   	       CustomListViewAdapter adapter = new CustomListViewAdapter(getActivity(),R.layout.listview_item, rowItems);
    	       listView.setAdapter(adapter);
    	       listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    		
    	       listView.setAdapter(adapter);
    	         
    	}
	    
	    
    }   
    		
    /**
     * Adapter for chapter rows. It uses a view holder and paints selection colours from the static
     * ChapterSelection array.
     */
    public class CustomListViewAdapter extends ArrayAdapter<RowItem> 
    {
    	 
        Context context;
 
        public CustomListViewAdapter(Context context, int resourceId,
                List<RowItem> items) {
            super(context, resourceId, items);
            this.context = context;
        }
 
        /*private view holder class*/
        private class ViewHolder {
            TextView txtTitle;
            TextView txtDesc;
        }
 
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            RowItem rowItem = getItem(position);
             
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Fonts are chosen only when a row is first inflated, using the language code at that
            // moment. Recycled rows keep theirs.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listview_item, null);
                holder = new ViewHolder();
                holder.txtTitle = (TextView) convertView.findViewById(R.id.item1);
                holder.txtDesc = (TextView) convertView.findViewById(R.id.item2);
                
                if (MainActivity.z_languagecode == 0 )
                {
                	holder.txtTitle.setTypeface(myGujFont);
                	holder.txtDesc.setTypeface(myGujFont);
                }
                else 
                {
                	holder.txtTitle.setTypeface(myEngFont);
                	holder.txtDesc.setTypeface(myEngFont);
                }
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            
            holder.txtDesc.setText(rowItem.getDesc());
            holder.txtTitle.setText(rowItem.getTitle());

            // Once a row has been clicked, every row drawn takes its colour from ChapterSelection,
            // so a recycled view does not show another row's highlight.
            if ( (ChapterNameEng.length > 0) && (MainActivity.z_flag == 1)  )
            {
            	
            	if (ChapterSelection[position].equals("1"))
                	
            		convertView.setBackgroundResource(R.color.GreenYellow);              
                else
                {
        		    // Any value other than "1" is normalised to "0".
        		    ChapterSelection[position] = "0";
        			convertView.setBackgroundResource(R.color.White);
                }
            }

           
            return convertView;
        }
        
    }
    
    /**
     * Shows a non-cancelable progress dialog, fetches subjects for z_stdcode off the UI thread,
     * waits one second and then dismisses the dialog.
     */
    private class MyTask extends AsyncTask<Void, Void, Void>
    {
		ProgressDialog pd;
		@Override
		protected void onPreExecute() 
		{
			// Built from the root view's context, so the root view must be set when the task
			// starts.
			pd = new ProgressDialog(basicinfo.getContext());
			pd.setTitle("Processing...");
			pd.setMessage("Please wait.");
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			try
			{
				fillsubject(z_stdcode);
				// Keeps the dialog up at least one second after the fetch. An interruption only
				// prints its stack trace.
				Thread.sleep(1000);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result)
		{
			if (pd!=null)
			{
				pd.dismiss();
			}
		}
    }
}
