/*
 * Loads one chapter's questions from a SOAP web service on a background thread into shared static
 * arrays, then shows them one at a time through a numbered list, first/previous/next/last buttons
 * and a typed question number. The field cnt holds the current index and first/last bound it;
 * every navigation path clamps cnt and then calls dispdata, which redraws the question and its
 * single option button and, if an answer is already recorded, reapplies the highlight through
 * showans. In mode 0 the question text already includes ch1 as the answer, while in mode 1 a tap
 * on the option records "1" in userans. A menu item captures the window as a PNG and passes it,
 * with the current question's autoid, to a mail intent.
 */
package info.bks.menu.commerce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
 * Most fields are static, so they keep their values across instances of this activity in the same
 * process. The arrays written by the loader thread are read later by UI callbacks.
 */
@SuppressLint("ResourceAsColor")
public class ShortChapter extends Activity {
 
	private final String NAMESPACE = "http://tempuri.org/";
	private final String URL = "http://edu-service.example/Service.asmx";
	/**
	 * SOAP_ACTION is NAMESPACE followed by METHOD_NAME, and the request object and the call use
	 * these values together, so renaming the method means changing both.
	 */
	private final String SOAP_ACTION = "http://tempuri.org/SelectQuestion";
	private final String METHOD_NAME = "SelectQuestion";
	/**
	 * animScale marks a correct option and animRotate marks a wrong one; all three are loaded in
	 * onCreate.
	 */
	public static Animation animScale,animRotate,animAlpha;
	private Handler myHandler = new Handler();
	
	/**
	 * These are parallel arrays of equal length, where index i is question i. qno[i] is the
	 * 1-based label, and userans[i] is "0" until the option is chosen, after which it is "1".
	 */
	public static String[] qno,qdetails,ch1,ch2,ch3,ch4,ans,autoid,userans;
	public static String headingtextguj,headingtexteng,txtheading,text;
	/**
	 * first is always 0 and last is the row count minus one. The totals are reset in onCreate
	 * because static fields survive an earlier visit.
	 */
	public static int cnt,k,totna,totque,totright,totwrong,first,last;
	public static ListView listView1;
	
	public EditText totitem,curritem,et1;
	public TextView heading,question;
	public Button optiona,button1;
	Bitmap  myBitmap;
	public Context cn;
	private StartAppAd startAppAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shortchapter);
		// All view setup below runs only above Gingerbread, but the filldata call after this block
		// runs on every version.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		    // permitAll removes every StrictMode thread-policy check for the main thread.
		    StrictMode.ThreadPolicy policy =new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		 
		    cn=ShortChapter.this;
		    // The SDK is initialised with the activity before the ad object is created, loaded and
		    // shown.
		    StartAppSDK.init((Activity)cn, "YOUR_STARTAPP_APP_ID", true);
		    startAppAd = new StartAppAd(this);
		    startAppAd.loadAd();
		    startAppAd.showAd();
			animScale=AnimationUtils.loadAnimation(this, R.anim.anim_scale);
			animRotate=AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
			animAlpha=AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
			totque=0;totright=0;totwrong=0;totna=0;
			heading=(TextView)findViewById(R.id.textHeading);
			totitem=(EditText)findViewById(R.id.textTotItem);
			curritem=(EditText)findViewById(R.id.textCurrItem);
			// TYPE_NULL suppresses the soft keyboard for this field, and its value is only read
			// when focus leaves it.
			curritem.setInputType(InputType.TYPE_NULL);
			question=(TextView)findViewById(R.id.textQSize);
			question.setMovementMethod(new ScrollingMovementMethod());
			optiona=(Button)findViewById(R.id.textOptionA);
			optiona.setOnClickListener(btnListener);
			optiona.setMovementMethod(new ScrollingMovementMethod());
			// Code 0 selects myGujFont and code 1 selects myEngFont, matching the Guj/Eng property
			// sets read in filldata; any other code keeps the default typeface.
			switch(MainActivity.z_languagecode){
			case 0:
				heading.setTypeface(BasicInfoFragment.myGujFont);
				question.setTypeface(BasicInfoFragment.myGujFont);
				optiona.setTypeface(BasicInfoFragment.myGujFont);
				break;
			case 1:
				heading.setTypeface(BasicInfoFragment.myEngFont);
				question.setTypeface(BasicInfoFragment.myEngFont);
				optiona.setTypeface(BasicInfoFragment.myEngFont);
				break;
			default:
				break;
			}
			
			curritem.setOnFocusChangeListener(new OnFocusChangeListener(){

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
				    if(!hasFocus) {
				    	// The field shows a 1-based number; subtracting one gives the array index,
				    	// which is then clamped to first..last. For example, 15 typed with 10
				    	// questions becomes index 14, clamped to 9. Text that is not a number keeps
				    	// the current question.
				    	try{
				    		cnt=Integer.parseInt(curritem.getText().toString());
				    		cnt=cnt-1;
				    	}catch(NumberFormatException e){}
				    	if(cnt > last)
				    		cnt=last;
				    	if(cnt < first)
				    		cnt=first;
				    	dispdata(cnt);
				    }
				}
				
			});
			// The list gets its adapter only after loading, in the UI post inside filldata.
			listView1 =(ListView)findViewById(R.id.listView1);
			Button btnprev=(Button)findViewById(R.id.btnPrev);
			btnprev.setOnClickListener(btnListener);
			Button btnnext=(Button)findViewById(R.id.btnNext);
			btnnext.setOnClickListener(btnListener);
			Button btnfirst=(Button)findViewById(R.id.btnFirst);
			btnfirst.setOnClickListener(btnListener);
			Button btnlast=(Button)findViewById(R.id.btnLast);
			btnlast.setOnClickListener(btnListener);
		}
	    filldata();
	
	}
	
	/**
	 * Builds the SelectQuestion request, runs the call on a new thread, and fills the static
	 * arrays from the reply. It then posts the UI work to myHandler, so that views are touched
	 * only on the main thread.
	 */
	private void filldata()
	{
		// The dialog is dismissed after the response rows have been parsed, or in the UI post when
		// the load failed.
		final ProgressDialog myPd_ring=ProgressDialog.show(cn, "Please wait", "Loading please wait..", true);
	     // Cancelling hides the dialog but does not stop the worker thread, which still fills the
	     // arrays and posts the UI update.
	     myPd_ring.setCancelable(true);
	     new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						int selectionMode,qSize;
						// Mode 0 asks for up to 1000 questions, and every other mode asks for
						// z_qsize.
						if(MainActivity.z_mode==0)
							qSize=1000;
						else
							qSize=BasicInfoFragment.z_qsize;
						selectionMode=MainActivity.z_mode;
						String chapterCode=BasicInfoFragment.z_chaptercode.toString();
						// A non-numeric type code throws here, before any request is made. The
						// outer catch then sets qno to null and the UI post closes the screen.
						int qTypeCode=Integer.parseInt(BasicInfoFragment.z_qtypecode.toString());
		            	SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		            	 // Property which holds input parameters (input Parameter)
		            	PropertyInfo pi=new PropertyInfo();
		            	 pi.setName("SelectionMode");
		            	 pi.setValue(selectionMode);
		            	 pi.setType(Integer.class);
		            	 request.addProperty(pi);
		            	 
		            	 PropertyInfo p1i=new PropertyInfo();
		            	 p1i.setName("QSize");
		            	 p1i.setValue(qSize); 
		            	 p1i.setType(Integer.class);
		            	 request.addProperty(p1i);
		            	 
		            	 PropertyInfo p2i=new PropertyInfo();
		            	 p2i.setName("ChapterCode");
		            	 p2i.setValue(chapterCode); 
		            	 p2i.setType(String.class);
		            	 request.addProperty(p2i);
		            	 
		            	 PropertyInfo p3i=new PropertyInfo();
		            	 p3i.setName("QTypeCode");
		            	 p3i.setValue(qTypeCode); 
		            	 p3i.setType(Integer.class);
		            	 request.addProperty(p3i);
		            	 
		            	 // create a SOAP Envelope
		            	 SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		            	 // The dotNet flag makes ksoap2 write the parameters in the form that .NET
		            	 // ASMX services expect.
		            	 envelope.dotNet = true;
		            	 envelope.setOutputSoapObject(request);

		            	 HttpTransportSE ht = new HttpTransportSE(URL);

						try{

							ht.call(SOAP_ACTION, envelope);
							// The rows are reached as the first child of the response's second
							// child, and each child of Idata is one question row.
							SoapObject result= (SoapObject) envelope.getResponse();
							result= (SoapObject) result.getProperty(1);
							SoapObject Idata = (SoapObject) result.getProperty(0);
							// Every array is sized to the row count so that the same index works
							// in all of them.
							qno=new String[Idata.getPropertyCount()];qdetails=new String[Idata.getPropertyCount()];
							ch1=new String[Idata.getPropertyCount()];ch2=new String[Idata.getPropertyCount()];ch3=new String[Idata.getPropertyCount()];ch4=new String[Idata.getPropertyCount()];
							ans=new String[Idata.getPropertyCount()];autoid=new String[Idata.getPropertyCount()];userans=new String[Idata.getPropertyCount()];
							first=0;
							for(int i=0;i< Idata.getPropertyCount();i++){
								SoapObject ddata = (SoapObject)Idata.getProperty(i);
								qno[i]=String.valueOf(i+1);
								// Only the fields for the current language code are read. The
								// heading text is rewritten on every row, so the last row's value
								// is the one shown.
								switch(MainActivity.z_languagecode){
								case 0:
									qdetails[i]=String.valueOf(ddata.getProperty("QDetailsGuj").toString());
									ch1[i]=String.valueOf(ddata.getProperty("Option1Guj").toString());ch2[i]=String.valueOf(ddata.getProperty("Option2Guj").toString());ch3[i]=String.valueOf(ddata.getProperty("Option3Guj").toString());ch4[i]=String.valueOf(ddata.getProperty("Option4Guj").toString());
									ans[i]=String.valueOf(ddata.getProperty("AnsGuj").toString());autoid[i]=String.valueOf(ddata.getProperty("autoid").toString());userans[i]="0";
									BasicInfoFragment.z_stdname=ddata.getProperty("StdNameGuj").toString();
									headingtextguj=ddata.getProperty("StdNameGuj").toString() + " વિષય : " + ddata.getProperty("SubNameGuj").toString();
									break;
								case 1:
									qdetails[i]=String.valueOf(ddata.getProperty("QDetailsEng").toString());
									ch1[i]=String.valueOf(ddata.getProperty("Option1Eng").toString());ch2[i]=String.valueOf(ddata.getProperty("Option2Eng").toString());ch3[i]=String.valueOf(ddata.getProperty("Option3Eng").toString());ch4[i]=String.valueOf(ddata.getProperty("Option4Eng").toString());
									ans[i]=String.valueOf(ddata.getProperty("Ans").toString());autoid[i]=String.valueOf(ddata.getProperty("autoid").toString());userans[i]="0";
									BasicInfoFragment.z_stdname=ddata.getProperty("StdNameEng").toString();
									headingtexteng=ddata.getProperty("StdNameEng").toString() + " Sub Name :" + ddata.getProperty("SubNameEng").toString();
									break;
								default:
									break;
								}
								// After the loop last is count minus one; with zero rows it keeps
								// its previous value, and the UI post closes the screen.
								last=i;
								// This resets cnt so that the first question is displayed once
								// loading ends.
								cnt=first;
							}
							myPd_ring.dismiss();
							// The one-second pause delays the UI post after the dialog has closed.
							Thread.sleep(1000);
						}
					    catch(Exception e)
					    {
					    	// A failed call or parse is logged, and qno set to null signals the
					    	// failure to the UI post.
					    	Log.d("Error ",e.toString());
					    	qno=null;
					    }
					}
					catch(Exception e){qno=null;}
					// myHandler is created when the activity is constructed on the main thread, so
					// this runnable runs on the UI thread.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							// A failed load leaves qno null and an empty one has no question to
							// show: both close the screen with a message instead.
							if(qno==null || qno.length==0)
							{
								myPd_ring.dismiss();
								Toast.makeText(cn,"Could not load the questions, please try again.", Toast.LENGTH_LONG).show();
								finish();
								return;
							}
							ListAdapter listAdapter;
							// List positions match array indexes because qno has one label per
							// row, in row order.
							listAdapter =new ArrayAdapter<String>(cn,android.R.layout.simple_list_item_1,android.R.id.text1,qno);
							listView1.setAdapter(listAdapter);
							listView1.setOnItemClickListener(new OnItemClickListener(){

								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view, int pos, long id) {
									cnt=pos;
									dispdata(cnt);
								}
							});
							// Language codes other than 0 and 1 leave the heading text unchanged.
							switch(MainActivity.z_languagecode){
							case 0:
								heading.setText(headingtextguj);
								break;
							case 1:
								heading.setText(headingtexteng);
								break;
							}
							  dispdata(cnt);
						}
					
					});
				}
	     }).start();
	}
	
	/**
	 * Resets the option colours first so that a highlight from the previous question does not
	 * carry over. For example, with cnt 0 and last 9 the fields read "1" and "/10".
	 */
	private void dispdata(int cnt)
	{
		optiona.setBackgroundColor(getApplication().getResources().getColor(R.color.White));
		optiona.setTextColor(getApplication().getResources().getColor(R.color.Black));
		text = String.valueOf(cnt + 1);
		curritem.setText(Html.fromHtml(text));
		text = "/" + String.valueOf(last+1);
		totitem.setText(text);
		text = qdetails[cnt];
		// In mode 0 the answer, ch1, is shown inside the question text itself.
		if(MainActivity.z_mode==0)
			text="Question :\r\n" + text + "\r\nAnswer :\r\n" + ch1[cnt];
		else
			text="Question :\r\n" + text;
		question.setText(text);
		text = ch1[cnt];
		optiona.setText("" + text);
	
		// A recorded answer is highlighted again whenever the user returns to that question.
		if(!userans[cnt].equals("0")){
			showans(Integer.parseInt(userans[cnt]));
		}
	}
	
	/**
	 * Only option 1 has a highlight, white text on dark green. Any other value just sets black
	 * text, and in mode 1 it also sets a white background. The scale animation plays only outside
	 * mode 1.
	 */
	private void showans(int option)
	{
		optiona.setTextColor(getApplication().getResources().getColor(R.color.Black));
		if(MainActivity.z_mode==1)
		{
			optiona.setBackgroundColor(getApplication().getResources().getColor(R.color.White));
			switch(option){
			case 1: optiona.setBackgroundColor(getApplication().getResources().getColor(R.color.DarkGreen));
					optiona.setTextColor(getApplication().getResources().getColor(R.color.White));
					break;
			}
		}
		else
		{
		switch(option){
		case 1: optiona.startAnimation(animScale);
				optiona.setBackgroundColor(getApplication().getResources().getColor(R.color.DarkGreen));
				optiona.setTextColor(getApplication().getResources().getColor(R.color.White));
				break;
		}
		}
	}
	
	/**
	 * In mode 1 an option tap records "1" and highlights it. In other modes it is checked against
	 * ans[cnt]. For example, with ans "3", showans(3) changes nothing visible, so the button turns
	 * white on red and rotates.
	 */
	private View.OnClickListener btnListener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.textOptionA:
				if(MainActivity.z_mode==1)
				{
					userans[cnt]="1";
					showans(Integer.parseInt(userans[cnt]));
					break;
				}
				if(ans[cnt].equals("1"))
				{
					showans(Integer.parseInt(ans[cnt]));
					break;
				}
				// wrong choice: show the correct answer and mark this option in red
				showans(Integer.parseInt(ans[cnt]));
				optiona.setTextColor(getApplication().getResources().getColor(R.color.White));
				optiona.setBackgroundColor(getApplication().getResources().getColor(R.color.Red));
				optiona.startAnimation(animRotate);
				break;
			// First and Last always show their toast, even when the current question is already
			// the first or last.
			case R.id.btnFirst:
				cnt=first;
				Toast.makeText(cn,"This is first record", Toast.LENGTH_SHORT).show();
				dispdata(cnt);
				break;
			case R.id.btnPrev:
				// For example, at cnt 0 the step gives -1, which shows the toast and returns cnt
				// to 0; Next mirrors this at last.
				cnt=cnt-1;
				if(cnt < first)
				{
					Toast.makeText(cn,"This is first record", Toast.LENGTH_SHORT).show();
					cnt=first;
				}
				dispdata(cnt);
				break;
			case R.id.btnNext:
				cnt=cnt+1;
				if(cnt > last)
				{
					Toast.makeText(cn,"This is last record", Toast.LENGTH_SHORT).show();
					cnt=last;
				}
				dispdata(cnt);
				break;
			case R.id.btnLast:
				cnt=last;
				Toast.makeText(cn,"This is last record", Toast.LENGTH_SHORT).show();
				dispdata(cnt);
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch(id) {
		case R.id.action_reportbug:
			ImageView share_image = (ImageView) findViewById(R.id.imageView1);
		    // The root view's drawing cache supplies the bitmap of the whole window as it is
		    // drawn.
		    View v1 = getWindow().getDecorView().getRootView();
		    v1.setDrawingCacheEnabled(true); //cache the view...
		    myBitmap = v1.getDrawingCache();  //getting the cached view
		    saveBitmap(myBitmap);
		    break;
		default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	
    
    /**
     * Writes the bitmap to a fixed file under Pictures in external storage, replacing the previous
     * capture. The mail is only sent if writing succeeds; failures are only logged.
     */
    public void saveBitmap(Bitmap bitmap) {
        String imagePath = Environment.getExternalStorageDirectory()
                + File.separator + "Pictures/screenshot.png";
        File imageFile = new File(imagePath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            sendMail(imagePath);
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }       
    }

    /**
     * Names the current question's autoid in the subject. The message ends with the prompt for the
     * correct answer so the sender can complete it.
     */
    public void sendMail(String path){
    	String to="bug@edu-service.example";
    	String cc="admin@edu-service.example";
    	String subject = "ERROR : ID " + autoid[cnt];
    	String message = "There is a Bug in programme.\nCorrect Ans is : ";
    	Intent emailIntent = new Intent(Intent.ACTION_SEND);
    	// setClassName sends the intent to one fixed mail compose activity instead of letting the
    	// system choose a handler.
    	emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
    	String [] tos = {to,cc};
    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
    	emailIntent.setType("image/png");
    	// The screenshot is attached as a file URI built from the path that saveBitmap wrote.
    	Uri myUri = Uri.parse("file://"+path);
    	emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
    	startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }
}
