/*
 * Lets the user pick a school standard, lists that standard's subjects with their chapters fetched
 * from a SOAP web service, and downloads the chosen chapter's PDF to external storage before
 * offering to open it. Each standard button runs fillsubject, which sizes the flat download
 * arrays, then createGroupList, which calls fillchapter once per subject to append rows to those
 * arrays and then regroups them into per-subject tables indexed by group and child position. A
 * child click asks for confirmation and passes that position to startDownload, which runs
 * DownloadFileAsync with a progress dialog and requests ads again when it ends. State is shared
 * through static fields, so tsrno and ttotrec must be reset before a standard is reloaded.
 */
package info.bks.menu.commerce;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Download extends Activity implements View.OnClickListener{

	 public static ExpandableListAdapter expListAdapter;
     public static ListView listView;
     ExpandableListView expListView;
     TextView item;
     public int i=0;
     Map<String, List<String>> paperCollection;
     List<String> groupList;
     List<String> childList;
     
     public static View basicinfo;   	
	 public static Typeface myEngFont, myGujFont;
	 public static PopupWindow popupWindow;
	 public static View popupView; 
	 public static TextView tv_textStd,tv_totquestion,tv_textQtype;

    List<RowItem> rowItems;
    public View row;
    public Context cn;
    
	public static ImageButton bStd10,bStd11S1,bStd11S2,bStd12S1,bStd12S2 ;
	public static ImageButton ib_btnNext;

	public static String xNoticeTextEng,xNoticeTextGuj;
	/**
	 * tsrno is the next write position in the flat DownLoadPath, DownLoadName and PdfName arrays
	 * and grows by one for each chapter row that fillchapter reads; ttotrec is the sum of the
	 * subjects' TotRec values and sets the length of those arrays.
	 */
	public static int tsrno=0,ttotrec=0;
	
	// Webservice

	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "http://quizservice.example/Service.asmx";
	
	// Download Notice Board
	private final String SOAP_ACTION_GetNoticeBoard = "http://tempuri.org/GetDownloadNoticeBoard";
	private final String METHOD_NAME_GetNoticeBoard = "GetDownloadNoticeBoard";

	// GetDownloadSummary
	public static String[] ChapterCode,ChapterNameEng,ChapterNameGuj,ChapterTotRec,ChapterSelection;	
	private final String SOAP_ACTION_Subject  = "http://tempuri.org/GetDownloadSummary";
	private final String METHOD_NAME_Subject  = "GetDownloadSummary";
	public static String[] SubjectCode,SubjectNameEng,SubjectNameGuj,SubjectTotRec,QTypeCode,QTypeNameEng,QTypeNameGuj;
	public static String[] StdCode,StdNameEng,StdNameGuj,SubjectFontType;


	// Download details
	
	private final String SOAP_ACTION_GetDownloadDetails  = "http://tempuri.org/GetDownloadDetails";
	private final String METHOD_NAME_GetDownloadDetails  = "GetDownloadDetails";

	/**
	 * Flat per-standard arrays, filled in subject order across all fillchapter calls;
	 * createGroupList later splits them into the two-dimensional tables below.
	 */
	public static String[] DownLoadPath,PdfName,DownLoadName ;
	/**
	 * Indexed by subject position and then chapter position, the same positions the expandable
	 * list reports as group and child, which is how startDownload finds the file for a clicked
	 * chapter.
	 */
	public static String[][] xDownLoadPath ;
	public static String xpdfname ;
	public static String[][] xDownLoadName ;
	public static String[][] xPdfName ;
	
	public static String xpath;

	public static String z_qtypecode,z_qtype,z_stdcode,z_stdname,z_subjectcode,z_subjectname,z_chaptercode,z_subjectfonttype;
    /**
     * Group and child positions of the last clicked chapter, kept in fields so the confirmation
     * dialog's Yes handler can read them.
     */
    public static int selectedi;
    public static int selectedj;
 
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Assigned by onCreateDialog when the download dialog is first shown, and moved by
     * onProgressUpdate.
     */
    private ProgressDialog mProgressDialog;
    
	private static final String[] LANGUAGE = new String[] {"ગ\ufffd?જરાતી", "English"};
    private InterstitialAd interstitial;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);

		xNoticeTextEng = ""; xNoticeTextGuj = "";

		// Single-element placeholders, so that the fields refer to arrays before the first
		// web-service response replaces them.
		ChapterCode = new String[1];ChapterNameEng = new String[1]; ChapterNameGuj = new String[1]; ChapterSelection = new String[1]; ChapterTotRec = new String[1];
		DownLoadName = new String[1]; PdfName =new String[1]; DownLoadPath = new String[1];
		ChapterCode[0] = "";
		
		bStd10 = (ImageButton) findViewById(R.id.ImageStd10);
		bStd10.setOnClickListener(this);
		bStd11S1 = (ImageButton) findViewById(R.id.ImageStd11S1);
		bStd11S1.setOnClickListener(this);
		bStd11S2 = (ImageButton) findViewById(R.id.ImageStd11S2);
		bStd11S2.setOnClickListener(this);
		bStd12S1 = (ImageButton) findViewById(R.id.ImageStd12S1);
		bStd12S1.setOnClickListener(this);
		bStd12S2 = (ImageButton) findViewById(R.id.ImageStd12S2);
		bStd12S2.setOnClickListener(this);

        expListView = (ExpandableListView) findViewById(R.id.laptop_list);

        showads();

		// The counters are cleared before loading, so fillchapter starts writing download rows at
		// index 0.
		ttotrec = 0; tsrno=0;
	    	z_stdcode = "1";    	
    	fillsubject(z_stdcode);    	     
			createGroupList();        
			expListAdapter = new ExpandableListAdapter(                         
	        		this, groupList, paperCollection);
	        expListView.setAdapter(expListAdapter);
	        SetStdImageNormal(Integer.parseInt(z_stdcode));
		
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	          @Override
	          public boolean onChildClick(ExpandableListView parent, View v,
	            int groupPosition, int childPosition, long id) {
	    	      selectedi = groupPosition;
	    	      selectedj = childPosition;

	        	  // The group text is the subject's English name and the child text is the
	        	  // chapter's display name, as added by createGroupList.
	        	  final String selected = expListAdapter.getGroup(groupPosition)+ "-" + expListAdapter.getChild(groupPosition,  childPosition);
	        	  Toast.makeText(getBaseContext(), selected, Toast.LENGTH_LONG).show();	
	        	  AlertDialog.Builder builder = new AlertDialog.Builder(Download.this);
	        	  builder.setMessage("Do you want to Download?");
					builder.setCancelable(false);
		            builder.setPositiveButton("Yes",
		            	     new DialogInterface.OnClickListener() {
		            	            public void onClick(DialogInterface dialog, int id) {
		            	            	// Downloads the file stored for the subject and chapter
		            	            	// positions saved when the child was clicked.
		            	            	startDownload(selectedi,selectedj);
		            	            }
		            	        });
		        	builder.setNegativeButton("No",
		        		    new DialogInterface.OnClickListener() {
		        		        public void onClick(DialogInterface dialog, int id) {
		        		             dialog.cancel();		        		            	
		        		        }
		        	
		        		    });
		        	AlertDialog alertDialog = builder.create();
		        	alertDialog.show();
	        	  // Returning true marks the click as handled.
	        	  return true;
	          }
	        });


		// With code 0 no case matches, so every button shows its unselected image; the next line
		// highlights Std10 again, which gives the same result as the earlier call with code 1.
		SetStdImageNormal(0);
		bStd10.setImageResource(R.drawable.std10);


	}

	/**
	 * Loads the banner and a new interstitial with the same request; the interstitial is shown as
	 * soon as it finishes loading, so each call, including the one after every download, can bring
	 * up a full-screen ad.
	 */
	private void showads(){
		
		interstitial = new InterstitialAd(getApplication());
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		interstitial.loadAd(adRequest);
		
		interstitial.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}	
		});
	}
	
	private void stdimageclick(View view){
	
		fillsubject(z_stdcode);		
        createGroupList();
        expListView = (ExpandableListView)  basicinfo.findViewById(R.id.laptop_list);
        expListAdapter = new ExpandableListAdapter(                
        	this, groupList, paperCollection);
        expListView.setAdapter(expListAdapter);
	}

	/**
	 * Each standard button runs the same sequence with its own code: clear the counters, fetch
	 * subjects, rebuild groups and chapters, attach a new adapter, then highlight the button. The
	 * buttons send codes 1, 2, 3, 5 and 6.
	 */
	public void onClick(View v) {
  	  	switch (v.getId()) {

	  	  	case R.id.ImageStd10:
    		// Clearing tsrno matters, because fillchapter writes at DownLoadPath[tsrno]; a count
    		// left over from the previous standard would index past the newly sized arrays.
    		ttotrec = 0; tsrno=0;	    	
    		z_stdcode = "1";    	
    		fillsubject(z_stdcode);    	     
			createGroupList();
			expListAdapter = new ExpandableListAdapter(                         
	            	this, groupList, paperCollection);
	        expListView.setAdapter(expListAdapter);
	        SetStdImageNormal(Integer.parseInt(z_stdcode));
    		break;
	  	  	case R.id.ImageStd11S1:
	    		ttotrec = 0; tsrno=0;	    	
	    		z_stdcode = "2";    	
	    		fillsubject(z_stdcode);    	     
				createGroupList();
				expListAdapter = new ExpandableListAdapter(                         
		            	this, groupList, paperCollection);
		        expListView.setAdapter(expListAdapter);
		        SetStdImageNormal(Integer.parseInt(z_stdcode));
	    		break;
	  	  	case R.id.ImageStd11S2:
	    		ttotrec = 0; tsrno=0;	    	
	    		z_stdcode = "3";    	
	    		fillsubject(z_stdcode);    	     
				createGroupList();
				SetStdImageNormal(Integer.parseInt(z_stdcode));
				expListAdapter = new ExpandableListAdapter(                         
		            	this, groupList, paperCollection);
		        expListView.setAdapter(expListAdapter);
	    		break;
	  	  	case R.id.ImageStd12S2:
	    		ttotrec = 0; tsrno=0;	    	
	    		z_stdcode = "5";    	
	    		fillsubject(z_stdcode);    	     
				createGroupList();
				expListAdapter = new ExpandableListAdapter(                         
		            	this, groupList, paperCollection);
		        expListView.setAdapter(expListAdapter);
		        SetStdImageNormal(Integer.parseInt(z_stdcode));
	    		break;
	  	  	case R.id.ImageStd12S1:
	    		ttotrec = 0; tsrno=0;	    	
	    		// The 12S1 button sends code 6, which SetStdImageNormal shows with a different
	    		// image from code 4 on the same button.
	    		z_stdcode = "6";    	
	    		fillsubject(z_stdcode);    	     
				createGroupList();
				expListAdapter = new ExpandableListAdapter(                         
		            	this, groupList, paperCollection);
		        expListView.setAdapter(expListAdapter);
		        SetStdImageNormal(Integer.parseInt(z_stdcode));
	    		break;
      }
    }
    
    /**
     * Resets all five buttons to their unselected images and then swaps in the selected image for
     * the given code. Codes 4 and 6 both change bStd12S1, and any other value leaves all buttons
     * unselected.
     */
    public void SetStdImageNormal(int xstdcode){
		bStd10.setImageResource(R.drawable.std10s);
		bStd11S1.setImageResource(R.drawable.std11sem1s);
		bStd11S2.setImageResource(R.drawable.std11sem2s);
		bStd12S1.setImageResource(R.drawable.std12coms);    	
		bStd12S2.setImageResource(R.drawable.std12sem2s);    	

    	switch (xstdcode)
    	{	
	    	case 1 : bStd10.setImageResource(R.drawable.std10); break;
	    	case 2 : bStd11S1.setImageResource(R.drawable.std11sem1);break;
	    	case 3 : bStd11S2.setImageResource(R.drawable.std11sem2);break;	    	
	    	case 4 : bStd12S1.setImageResource(R.drawable.std12sem1); break;
	    	case 5 : bStd12S2.setImageResource(R.drawable.std12sem2);break;	    	
	    	case 6 : bStd12S1.setImageResource(R.drawable.std12comsi);break;
	    }
	}

    public void displayInterstitial(){
    	// Shows the interstitial only once it has loaded; otherwise the call does nothing.
    	if (interstitial.isLoaded()) {
    		interstitial.show();
    	}
    }

    /**
     * Builds the group names and chapter lists by calling fillchapter once per subject, which also
     * appends each chapter's download data to the flat arrays. It then copies those flat rows into
     * the per-subject tables. column ends as the largest chapter count, so every table row has
     * room for the longest subject.
     */
    private void createGroupList() {
        groupList = new ArrayList<String>();          
        paperCollection = new HashMap<String, List<String>>();
        int column = 0;
        for (int i = 0; i <= SubjectCode.length-1; i++) {
        		int j = 0;
        		// Subject names double as map keys, so two subjects with the same English name
        		// would share one entry, with the later chapter list replacing the earlier one.
        		groupList.add(SubjectNameEng[i].toString());               															
			   	// This is one web-service call per subject, and it replaces the Chapter arrays
			   	// each time, so they must be read before the next iteration.
			   	fillchapter(z_stdcode,SubjectCode[i]);
                List<String> child = new ArrayList<String>();         
                for (int k = 0; k <= ChapterCode.length-1; k++) {        	
                	child.add(ChapterNameEng[k]);
                	j++;
                }       
				if(j >= column){column = j;}
        	    paperCollection.put(groupList.get(i), child);        	    
        }

        xDownLoadPath = new String[SubjectCode.length][column];
        xDownLoadName = new String[SubjectCode.length][column];
        xPdfName = new String[SubjectCode.length][column];
        int n=0;
		// Walks the flat arrays with one cursor n, taking SubjectTotRec[i] rows for subject i.
		// Example: TotRec values 3 and 2 put flat rows 0 to 2 in table row 0 and rows 3 and 4 in
		// table row 1. The split relies on each subject's TotRec matching the number of chapter
		// rows that fillchapter actually appended.
		for (int i = 0; i <= SubjectCode.length-1; i++) {
	    		int tChapters = Integer.parseInt(SubjectTotRec[i]);
	    		int j = 0;
	        	for (int k = 0; k <= tChapters-1; k++) {	    		
	                if(n<=tsrno){
			    		xDownLoadPath[i][j] = DownLoadPath[n];
			    		xDownLoadName[i][j] = DownLoadName[n];
			    		xPdfName[i][j] = PdfName[n];
	                	n++;
	                }
	                j++;
	            }       			
    	}
    }
    
    
    /**
     * Fetches the chapters of one subject for the current language flag. It stores their codes and
     * names in the Chapter arrays and appends each row's path, URL and file name to the flat
     * arrays at tsrno, so fillsubject must have sized those arrays first. Any exception, including
     * a row beyond their length, is only logged, and the remaining rows are left unread.
     */
    private void fillchapter(String istdcode, String isubcode) {

	     try {
	    	 
	   		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetDownloadDetails);

	   	    PropertyInfo pi=new PropertyInfo();
	   	    pi.setName("StdCode"); pi.setValue(istdcode); pi.setType(Integer.class);
	   	    request.addProperty(pi);

	   	    PropertyInfo pi1=new PropertyInfo();
	   	    pi1.setName("SubCode"); pi1.setValue(isubcode); pi1.setType(Integer.class);
	   	    request.addProperty(pi1);

		    PropertyInfo pi2=new PropertyInfo();
		    pi2.setName("MedFlag"); pi2.setValue(MainActivity.z_languagecode); pi2.setType(Integer.class);
		    request.addProperty(pi2);
		   	    
	   	 	// Reset before the call, so that a failure leaves a one-entry chapter list, whose name
	   	 	// is null, instead of the previous subject's chapters.
	   	 	ChapterCode = new String[1]; ChapterNameEng = new String[1]; ChapterNameGuj = new String[1]; ChapterTotRec = new String[1]; ChapterSelection = new String[1]; 
	   	  	ChapterCode[0] = "";

	   		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	   		envelope.dotNet = true;
	   		envelope.setOutputSoapObject(request);
	   		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
          	androidHttpTransport.call(SOAP_ACTION_GetDownloadDetails, envelope);
		   	SoapObject response = (SoapObject) envelope.getResponse();					      	
	    	// The rows sit in the first child of the response's second property; a response with a
	    	// different shape throws, and the catch logs it.
	    	response = (SoapObject) response.getProperty(1);
		    SoapObject Result =(SoapObject) response.getProperty(0);
        		
		    ChapterCode = new String[Result.getPropertyCount()];
			ChapterNameEng = new String[Result.getPropertyCount()];
			ChapterNameGuj = new String[Result.getPropertyCount()];
			ChapterTotRec = new String[Result.getPropertyCount()];        		
			ChapterSelection = new String[Result.getPropertyCount()];
	    
            for (int i = 0; i < Result.getPropertyCount(); i++) {
            	SoapObject subj_list = (SoapObject) Result.getProperty(i);
           		ChapterCode[i] = String .valueOf(subj_list.getProperty("SubCode").toString());
	            ChapterNameEng[i] = String .valueOf(subj_list.getProperty("DisplayName").toString());
	            
	            // Stored at the running tsrno rather than at i, so the rows of all subjects end up
	            // one after another in subject order.
	            DownLoadPath[tsrno] = String.valueOf(subj_list.getProperty("downloadpath").toString());
                 DownLoadName[tsrno] = String.valueOf(subj_list.getProperty("downloadname").toString());

                 PdfName[tsrno] = String.valueOf(subj_list.getProperty("PdfName").toString()) ;
	            tsrno = tsrno + 1;
	            ChapterSelection[i] = "0";
           }
           }	catch (Exception e) {
				Log.d("Error", e.toString());				
            }    	
     }   
     
     /**
      * Loads the subjects of a standard and sizes the flat download arrays from the total of their
      * TotRec values; on failure the subject arrays are left empty.
      */
     private void fillsubject(String istdcode) {
    	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_Subject);
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
   		envelope.dotNet = true;
   		envelope.setOutputSoapObject(request);
   		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL); 
   		
	     try {
	        PropertyInfo pi=new PropertyInfo();
	    	pi.setName("StdCode");
	        pi.setValue(istdcode); 
	        pi.setType(Integer.class);
	    	request.addProperty(pi);

		 	PropertyInfo pi1=new PropertyInfo();
		 	pi1.setName("MedFlag");
		 	pi1.setValue(MainActivity.z_languagecode); 
		 	pi1.setType(Integer.class);	    
            request.addProperty(pi1);

            androidHttpTransport.call(SOAP_ACTION_Subject, envelope);
	    	SoapObject response = (SoapObject) envelope.getResponse();
    		   
	    	response = (SoapObject) response.getProperty(1);
        	SoapObject Result =(SoapObject) response.getProperty(0);
        	int n = Result.getPropertyCount();
  		    SubjectCode = new String[n];
  		    SubjectNameEng = new String[n];
  		    SubjectNameGuj = new String[n];
  		    SubjectTotRec = new String[n];
      
  		    // ttotrec is recomputed from zero and fixes how many chapter rows fillchapter may
  		    // store for this standard; for example, TotRec values 4, 6 and 5 give 15. A
  		    // non-numeric TotRec throws NumberFormatException, which lands in the catch below.
  		    ttotrec = 0;
           	for (int i = 0; i < n; i++) {
            	SoapObject subj_list = (SoapObject) Result.getProperty(i);
            	SubjectCode[i] = 	String .valueOf(subj_list.getProperty("SubCode").toString());
            	SubjectNameEng[i] = String .valueOf(subj_list.getProperty("SubNameEng").toString());
            	SubjectNameGuj[i] = String .valueOf(subj_list.getProperty("SubNameGuj").toString());
            	SubjectTotRec[i] = String .valueOf(subj_list.getProperty("TotRec").toString());
	            ttotrec = ttotrec +Integer.parseInt(String .valueOf(subj_list.getProperty("TotRec").toString()));
            }
            // The flat arrays are replaced only on success; after a failure they keep their
            // previous length.
            DownLoadPath = new String[ttotrec];
            DownLoadName = new String[ttotrec];
            PdfName = new String[ttotrec] ;

          }

	  		    catch (Exception e) {
					Log.d("Error", e.toString());				
					// The list is left empty, rather than failing on arrays never filled or showing a
					// previous standard's subjects.
					SubjectCode = new String[0]; SubjectNameEng = new String[0]; SubjectNameGuj = new String[0]; SubjectTotRec = new String[0];
    	  }    	
     }   
     
    private void setGroupIndicatorToRight() {
        /* Get the screen width */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        expListView.setIndicatorBounds(width - getDipsFromPixel(35), width
                - getDipsFromPixel(5));
    }
    
    // Convert dips to pixels
    public int getDipsFromPixel(float pixels) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (pixels * scale + 0.5f);
    }

   /**
    * Looks up the clicked chapter in the per-subject tables. The download-name table holds the
    * URL, the path table holds the folder under external storage, and the PDF table holds the file
    * name. Path and name go into static fields because the background task and its completion
    * toast read them.
    */
   private void startDownload(int ix, int iy){
			String url = xDownLoadName[ix][iy];
			xpath = xDownLoadPath[ix][iy];
			xpdfname = xPdfName[ix][iy];
			new DownloadFileAsync().execute(url);
	}

	 /**
	  * Runs one download: onPreExecute shows the progress dialog, doInBackground copies the file
	  * and launches a viewer, onProgressUpdate moves the bar, and onPostExecute closes the dialog
	  * and reports. doInBackground returns null on success or an error text on failure, and
	  * onPostExecute uses this to choose its message.
	  */
	 class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This must come before any progress update, because showDialog is what makes
            // onCreateDialog assign mProgressDialog.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // The length is taken from the first connection, while the bytes come from a
                // second connection opened by openStream.
                InputStream input = new BufferedInputStream(url.openStream());
                int lengthOfFile = connection.getContentLength();
                
                File sdCard = Environment.getExternalStorageDirectory();
            	File dir = new File (sdCard.getAbsolutePath() +"/" + xpath);
                File file = new File(dir,xpdfname);
                // Rejects a folder that resolves outside external storage, a file name that
                // resolves outside that folder, and a name that resolves to the folder itself,
                // such as ones built from '..' segments. The IOException reaches the outer catch,
                // and its message becomes the reported error.
                if (!isWithin(sdCard, dir) || !isWithin(dir, file) || file.getCanonicalFile().equals(dir.getCanonicalFile())) {
                    input.close();
                    throw new IOException("Invalid download location");
                }
            	// mkdirs returns false when the folder already exists; the result is not checked,
            	// because a missing folder surfaces when FileOutputStream opens the file.
            	dir.mkdirs();

                OutputStream output = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];

                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Example: 51200 of 204800 bytes gives 25. If the server sends no length,
                    // getContentLength returns -1 and no percentage is shown.
                    if (lengthOfFile > 0)
                        publishProgress("" + (int)((total*100)/lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();                              
                // Asks the system to open the saved file as a PDF through a chooser, with
                // no-history so the viewer is not kept on the back stack. When no viewer matches,
                // the ActivityNotFoundException is ignored and the download still counts as
                // completed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                
                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Intent intent1 = Intent.createChooser(intent, "Open File");
				try
				{
					startActivity(intent1);
				}
				catch (ActivityNotFoundException e) 
				{
				}
            } catch (Exception e) {Log.d("Error in downloading",String.valueOf(e.getMessage())); return String.valueOf(e.getMessage());}
            // Null signals success. The catch above returns String.valueOf of the message, which
            // is the text "null" when the exception has none, so a failure is never read as
            // success.
            return null;
        }
        /**
         * Compares canonical paths, which resolve '..' segments and symbolic links. A separator is
         * added before the prefix test, so /sdcard/docs2 is not taken as inside /sdcard/docs; an
         * equal path counts as within.
         */
        private boolean isWithin(File base, File target) throws IOException {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath)
                    || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }

        protected void onProgressUpdate(String... progress) {
            Log.d("ANDRO_ASYNC",progress[0]);
            // Values arrive from doInBackground as percentage strings.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
       }

       @Override
       protected void onPostExecute(String error) {
    	   dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
    	   Toast.makeText(getBaseContext(), error == null ? "Download Completed.. Saved to "+ xpath + "Pls wait While opening PDF Files." : "Download failed: " + error, Toast.LENGTH_LONG).show();
    	   // Requests ads again, so another interstitial may appear once it loads.
    	   showads();
       }
   }
   
    /**
     * showDialog calls this the first time an id is shown and reuses that dialog afterwards, so
     * mProgressDialog keeps the same instance across downloads. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG_DOWNLOAD_PROGRESS: 
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Downloading file..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            return mProgressDialog;
        default:
            return null;
        }
    }

}
