/*
 * Lists apps from the GetAppDetails SOAP call in a grid of logo-and-description tiles, each
 * opening its link when tapped. onCreate loads two typefaces from assets into static fields.
 * onCreateView builds the view once, caching it in a static field until onDestroyView clears it.
 * It also starts a thread that constructs MyAdapter, whose constructor fetches and decodes the
 * list, then posts setAdapter to the grid. Tile positions index the static URLofapp array filled
 * by that adapter.
 */
package info.bks.menu.commerce;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class AppFragment extends Fragment implements View.OnClickListener {

	private static final String[] LANGUAGE = {"\u0a97\ufffd?\u0a9c\u0ab0\u0abe\u0aa4\u0ac0","English" };
	public static View basicinfo;
	public static View popupView;
	public static TextView tv_noticeboard;
	public static String xNoticeTextGuj;
	public static String xNoticeTextEng;
	public static Button btnNext;
	public static Spinner myLanguage;
	public static Typeface myGujFont, myEngFont;

	private final String URL = "http://webservice.example/DigitalSaralRogopchar.asmx";
	private final String NAMESPACE = "http://tempuri.org/";
	/**
	 * The request built from these names carries no parameters, unlike the AppId request used by
	 * the ads-free list.
	 */
	private final String SOAP_ACTION_GetAppDetails = "http://tempuri.org/GetAppDetails";
	private final String METHOD_NAME_GetAppDetails = "GetAppDetails";

	public Context cn;
	GridView gridView;
	/**
	 * Rewritten by every adapter load and read by the click listener, so a tap uses the links from
	 * the latest load.
	 */
	public static String[] URLofapp;

	private InterstitialAd interstitial;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment object across activity re-creation, so onCreate and the font loading
		// below are not repeated then.
		setRetainInstance(true);
		// Loading needs the activity's assets, which are reachable here because a fragment is
		// attached before onCreate runs.
		myEngFont = Typeface.createFromAsset(getActivity().getAssets(),
				"Carlito-Regular.ttf");
		myGujFont = Typeface.createFromAsset(getActivity().getAssets(),
				"shrutib.ttf");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call after the static view is cleared inflates it and starts a load;
		// later calls return the cached view.
		if (basicinfo == null) {
			basicinfo = inflater.inflate(R.layout.fragment_app, container,
					false);

			// The adapter loads its data over the network, on the worker thread started below
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			cn = basicinfo.getContext();

			gridView = (GridView) basicinfo.findViewById(R.id.grid);

			// The network call inside the adapter constructor stays off the UI thread, and the
			// finished adapter is handed back through gridView.post.
			new Thread(new Runnable() {
				public void run() {
					final MyAdapter adpt = new MyAdapter(cn.getApplicationContext());
					gridView.post(new Runnable() {
						public void run() {
							gridView.setAdapter(adpt);
						}
					});
				}
			}).start();

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The tapped position indexes URLofapp, whose order matches the tiles, and the
					// link is opened with ACTION_VIEW.
					Intent in;

					in = new Intent(Intent.ACTION_VIEW, Uri
							.parse(URLofapp[position]));

					startActivity(in);

				}
			});

		}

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

	private void stdimageclick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View view) {
	}

	public class MyAdapter extends BaseAdapter {
		// vars
		private String[] bitmaptext;
		private Bitmap[] bitmap;
		private LayoutInflater layoutInflater;
		private Context context;

		/**
		 * Posts GetAppDetails and walks the reply: property 1 of the response, its property 0 as
		 * the table, then one child per app. Each child holds AppLogo as Base64 image bytes, plus
		 * AppDescription and AppURL. Any exception during the call or the parsing is logged and
		 * leaves the grid empty.
		 */
		MyAdapter(Context c) {
			context = c;
			layoutInflater = LayoutInflater.from(context);

			SoapObject request = new SoapObject(NAMESPACE,
					METHOD_NAME_GetAppDetails);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// Marks the service as .NET so ksoap2 encodes the request the way such services
			// expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE se = new HttpTransportSE(URL);
			String Image64;
			try {
				se.call(SOAP_ACTION_GetAppDetails, envelope);
				SoapObject responseBody = (SoapObject) envelope.getResponse();
				SoapObject result = (SoapObject) responseBody.getProperty(1);
				SoapObject table = (SoapObject) result.getProperty(0);
				int k = table.getPropertyCount();

				// Each array is sized to the row count k, so one index addresses the logo, text
				// and link of the same app.
				bitmap = new Bitmap[k];
				bitmaptext = new String[k];
				URLofapp = new String[k];

				for (int i = 0; i < k; i++) {
					SoapObject rs = (SoapObject) table.getProperty(i);
					Image64 = rs.getProperty("AppLogo").toString();
					byte[] decodedString = Base64.decode(Image64,
							Base64.DEFAULT);
					// A logo that cannot be decoded as an image yields null, and that tile is
					// shown without a picture.
					bitmap[i] = BitmapFactory.decodeByteArray(decodedString, 0,
							decodedString.length);

					bitmaptext[i] = String.valueOf(rs.getProperty(
							"AppDescription").toString());
					Log.d("Text", bitmaptext[i]);
					URLofapp[i] = String
							.valueOf(rs.getProperty("AppURL").toString());
				}

			} catch (Exception e) {
				Log.d("Error", e.toString());
				// A partly read table would leave tiles without a link, so none are shown.
				bitmap = null;
			}

		}

		@Override
		public int getCount() {
			// A failed load leaves bitmap null, which reports zero tiles so no position is
			// requested.
			return bitmap == null ? 0 : bitmap.length;
		}

		@Override
		public Object getItem(int position) {
			return bitmap[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View grid;

			// A recycled tile is reused; only a missing one is inflated from row_appgrid, without
			// a parent.
			if (convertView == null) {
				grid = layoutInflater.inflate(R.layout.row_appgrid, null);

			} else {
				grid = convertView;
			}

			ImageView imageView = (ImageView) grid.findViewById(R.id.image);
			imageView.setImageBitmap(bitmap[position]);
			TextView textView = (TextView) grid.findViewById(R.id.textbottom);
			textView.setText(bitmaptext[position]);

			return grid;
		}
	}

}
