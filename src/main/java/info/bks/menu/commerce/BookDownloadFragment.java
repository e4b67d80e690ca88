/*
 * Shows a page whose view is inflated once, loads a banner ad and an interstitial ad (the
 * interstitial is shown as soon as it loads), and opens an external web page in a browser each
 * time its view is created. It also holds a blocking SOAP request that fills four parallel static
 * arrays with people's name, designation, city and mobile number, and a routine that turns those
 * arrays into rows for a list through the nested adapter. The fonts, arrays, list and inflated
 * view are static, so they are shared by every instance. displayListView needs fillthanksto to
 * have filled the arrays and listView to be set first.
 */
package info.bks.menu.commerce;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressLint("ResourceAsColor")
public class BookDownloadFragment extends Fragment implements
        View.OnClickListener {

    /**
     * Shared by all instances; while it is non-null, onCreateView returns it instead of inflating
     * again.
     */
    public static View basicinfo;
    public Context cn;
    public static TextView tv_noticeboard;

    /**
     * Both fonts are loaded in onCreate and read by the adapter when it builds each row.
     */
    public static Typeface myEngFont;
    public static Typeface myGujFont;

    /**
     * The list that displayListView fills; it must already refer to a view before that method
     * runs.
     */
    public static ListView listView;

    public static Spinner myLanguage;
    /**
     * The first label names Gujarati and the second English, matching language code 0 meaning
     * Gujarati elsewhere in the class.
     */
    private static final String[] LANGUAGE = new String[]{"ગુજરાતી",
            "English",};

    public static View popupView;

    private InterstitialAd interstitial;

    List<ThanksToRowItem> rowItems;

    /**
     * The four arrays are parallel: index i in each belongs to the same person. All four stay null
     * until fillthanksto succeeds.
     */
    public static String[] ThanksToName = null;
    public static String[] ThanksToDesignation = null;
    public static String[] ThanksToCity = null;
    public static String[] ThanksToMobileNo = null;

    private final String NAMESPACE = "http://tempuri.org/";
    private final String URL = "http://webservice.example/Service.asmx";
    /**
     * The SOAP action is the namespace followed by the method name.
     */
    private final String SOAP_ACTION_GetThanksTo = "http://tempuri.org/GetThanksTo";
    private final String METHOD_NAME_GetThanksTo = "GetThanksTo";

    /**
     * Only delegates; nothing is added to the bundle, and state lives in the static fields and the
     * retained instance.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a retained instance, onCreate is not rerun on a configuration change, so the fonts
        // are loaded once per instance.
        setRetainInstance(true);

        myEngFont = Typeface.createFromAsset(getActivity().getAssets(),
                "Carlito-Regular.ttf");

        myGujFont = Typeface.createFromAsset(getActivity().getAssets(),
                "shrutib.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in a static field until onDestroyView; cn, the ad views and
        // the interstitial are set up with each new view.
        if (basicinfo == null) {

            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            basicinfo = inflater.inflate(R.layout.fragment_bookdownload,
                    container, false);

            // StrictMode exists from API 9 on; permitAll lets code on this thread do network and
            // disk I/O without penalties, such as the blocking call in fillthanksto.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // The context comes from the inflated view rather than from the fragment, so it is the
            // one the view was inflated with.
            cn = basicinfo.getContext();

            // Prepare the Interstitial Ad
            interstitial = new InterstitialAd(getActivity().getApplication());
            // Insert the Ad Unit ID
            interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

            AdView adView = (AdView) basicinfo.findViewById(R.id.adView);
            // The same request object is used for both the banner and the interstitial.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // Load ads into Interstitial Ads
            interstitial.loadAd(adRequest);

            // Prepare an Interstitial Ad Listener
            interstitial.setAdListener(new AdListener() {
                // Because the ad is shown from its load callback, the isLoaded check in
                // displayInterstitial passes at this point.
                public void onAdLoaded() {
                    // Call displayInterstitial() function
                    displayInterstitial();
                }
            });
        }

        // This runs on every call, so the browser opens each time the fragment's view is
        // created.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://gujarat-education.gov.in/textbook/Textbooks/Standard-11.htm"));
        startActivity(browserIntent);

        // When basicinfo was already set, the same view object is returned again.
        return basicinfo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static view would keep the activity it was inflated with; the next view
        // creation inflates it anew.
        basicinfo = null;
    }

    // Shows the interstitial once it has been loaded.
    public void displayInterstitial() {
        // If the ad has not finished loading, nothing is shown and nothing is retried.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Sends a parameterless SOAP 1.1 request and waits for the reply. In the reply, property 1 and
     * then its property 0 hold one child per person. Each child's fields are read by name into the
     * arrays. On any exception the error is only logged, so the arrays may keep older values or be
     * left partly filled with nulls.
     */
    private void fillthanksto() {

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GetThanksTo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // Sets the envelope up for an ASP.NET web service, which the .asmx endpoint is.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try {
            androidHttpTransport.call(SOAP_ACTION_GetThanksTo, envelope);

            SoapObject responseBody = (SoapObject) envelope.getResponse();

            // For example, a reply with children [a, b] where b contains [list] yields list, and a
            // list with 3 children gives arrays of length 3.
            responseBody = (SoapObject) responseBody.getProperty(1);
            SoapObject ThanksToDocResult = (SoapObject) responseBody
                    .getProperty(0);

            int totalsize = ThanksToDocResult.getPropertyCount();

            // All four arrays are replaced together with one size, so indexes line up even when
            // the count changes.
            ThanksToName = new String[totalsize];
            ThanksToCity = new String[totalsize];
            ThanksToDesignation = new String[totalsize];
            ThanksToMobileNo = new String[totalsize];

            SoapObject reslt = null;

            for (int i = 0; i < totalsize; i++) {

                reslt = (SoapObject) ThanksToDocResult.getProperty(i);

                // Code 0 takes the Gujarati name and city. Designation and mobile number come from
                // the same fields in both branches.
                if (MainActivity.z_languagecode == 0) {
                    ThanksToName[i] = String.valueOf(reslt.getProperty(
                            "NameGuj").toString());
                    ThanksToDesignation[i] = String.valueOf(reslt.getProperty(
                            "DesignationEng").toString());
                    ThanksToCity[i] = String.valueOf(reslt.getProperty(
                            "CityGuj").toString());
                    ThanksToMobileNo[i] = String.valueOf(reslt.getProperty(
                            "MobileNo").toString());
                } else {
                    ThanksToName[i] = String.valueOf(reslt.getProperty(
                            "NameEng").toString());
                    ThanksToDesignation[i] = String.valueOf(reslt.getProperty(
                            "DesignationEng").toString());
                    ThanksToCity[i] = String.valueOf(reslt.getProperty(
                            "CityEng").toString());
                    ThanksToMobileNo[i] = String.valueOf(reslt.getProperty(
                            "MobileNo").toString());
                }
            }

        } catch (Exception e) {
            // This catches failed calls, unexpected reply shapes (a failing cast or a missing
            // property) and null values alike.
            Log.d("Error", e.toString());
        }
    }

    /**
     * Builds one row item per index from the four arrays; their length decides the row count.
     */
    private void displayListView() {

        Log.d("Total RowItems",
                String.valueOf(BookDownloadFragment.ThanksToName.length));

        rowItems = new ArrayList<ThanksToRowItem>();
        for (int i = 0; i < BookDownloadFragment.ThanksToName.length; i++) {
            ThanksToRowItem item = new ThanksToRowItem(
                    BookDownloadFragment.ThanksToName[i],
                    BookDownloadFragment.ThanksToDesignation[i],
                    BookDownloadFragment.ThanksToCity[i],
                    BookDownloadFragment.ThanksToMobileNo[i]);
            rowItems.add(item);
        }

        // The layout id passed here goes to the base adapter, but getView inflates
        // listview_thanksto itself for every new row.
        CustomThanksToListViewAdapter adapter = new CustomThanksToListViewAdapter(
                this.getActivity(), R.layout.listview_resultitem, rowItems);
        listView.setAdapter(adapter);
    }

    public void onClick(View v) {

    }

    public class CustomThanksToListViewAdapter extends
            ArrayAdapter<ThanksToRowItem> {

        Context context;

        public CustomThanksToListViewAdapter(Context context,
                                             int resourceId, List<ThanksToRowItem> items) {
            super(context, resourceId, items);
            this.context = context;
        }

        /**
         * Holds the four text views of one row so that a recycled row skips the findViewById
         * lookups; it is stored as the row's tag.
         */
        private class ViewHolder {
            TextView txtName;
            TextView txtDesignation;
            TextView txtCity;
            TextView txtMobileNo;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            ThanksToRowItem rowItem = getItem(position);

            LayoutInflater mInflater = LayoutInflater.from(context);
            // The typeface is chosen only when a row is first inflated, so a recycled row keeps
            // the font it was created with even if the language code has since changed.
            if (convertView == null) {
                // With a null parent, the layout params of the row's root element are not applied.
                convertView = mInflater.inflate(R.layout.listview_thanksto,
                        null);
                holder = new ViewHolder();

                holder.txtName = (TextView) convertView
                        .findViewById(R.id.itemname);

                holder.txtDesignation = (TextView) convertView
                        .findViewById(R.id.itemdesignation);

                holder.txtCity = (TextView) convertView
                        .findViewById(R.id.itemcity);

                holder.txtMobileNo = (TextView) convertView
                        .findViewById(R.id.itemmobileno);

                if (MainActivity.z_languagecode == 0) {
                    holder.txtName.setTypeface(myGujFont);
                    holder.txtDesignation.setTypeface(myGujFont);
                    holder.txtCity.setTypeface(myGujFont);
                    holder.txtMobileNo.setTypeface(myGujFont);

                } else {
                    holder.txtName.setTypeface(myEngFont);
                    holder.txtDesignation.setTypeface(myEngFont);
                    holder.txtCity.setTypeface(myEngFont);
                    holder.txtMobileNo.setTypeface(myEngFont);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The text is set on every call, for new and recycled rows alike, so a reused row
            // never shows the previous item.
            String name = rowItem.getName();
            String designation = rowItem.getDesignation();
            String city = rowItem.getCity();
            String mobileno = rowItem.getMobileno();

            holder.txtName.setText(name);
            holder.txtDesignation.setText(designation);
            holder.txtCity.setText(city);
            holder.txtMobileNo.setText(mobileno);

            return convertView;
        }

    }
}
