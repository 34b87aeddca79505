/*
 * Fragment that lets the user pick a go-ssh.com server, then scrapes and posts that site's account
 * form over HttpURLConnection, with a banner and an interstitial ad. Choosing a country calls
 * updateServers, which fills the server spinner; the 3- and 7-day buttons hand off to click
 * listener classes that use fetchPage, getParams, sendPost and parseResult. fetchPage stores the
 * session cookies from the first response and every later GET or POST sends them back, so a page
 * must be fetched before posting. pageHtml, postParameters, the views and textHolder are
 * package-visible so those listener classes can share them.
 */
package team.dev.epro.sshgenerator.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import team.dev.epro.sshgenerator.R;
import team.dev.epro.sshgenerator.integrity.TextHolder;
import team.dev.epro.sshgenerator.model.ServerEntry;

public class GoSSH extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Index 0 is a placeholder; only "Singapore" gets servers in updateServers.
     */
    private String[] countries = new String[]{"-- Choose Country --", "Singapore"};
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private String firstArgument;
    private String secondArgument;
    private Spinner countrySpinner;
    private GoSshMarker callback;
    Spinner serverSpinner;
    EditText usernameField;
    EditText passwordField;
    EditText resultField;
    private Button threeDayButton;
    private Button sevenDayButton;
    private ArrayList<ServerEntry> serverOptions;
    /**
     * Raw Set-Cookie header values from the first fetchPage response, null until then. Only the
     * part before the first ';' of each is sent, so "SID=abc; path=/" goes out as "SID=abc".
     */
    private List cookies;
    /**
     * Replaced by every fetchPage and sendPost call, so two requests running at once would
     * overwrite each other's connection.
     */
    private HttpURLConnection connection; // HttpURLConnection object for
                                          // sending/getting request and
                                          // response
    private final String USERAGENT = "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.80 Safari/537.36";
    String postParameters;
    String referer;
    String pageHtml;
    TextHolder textHolder;
    private AdView adView;

    public GoSSH() {
    }

    /**
     * POSTs urlParameters as the raw body with the stored cookies and returns the response body
     * with its line breaks removed, since readLine strips them and lines are appended back to
     * back.
     */
    final String sendPost(String url, String urlParameters) throws IOException {

        URL obj = new URL(url);
        connection = (HttpURLConnection) obj.openConnection();

        // add request header
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");

        // Attach stored cookies
        if (cookies != null) {
            for (String cookie : (List<String>) cookies) {
                connection.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
            }
        }

        connection.setRequestProperty("Host", "go-ssh.com");
        connection.setRequestProperty("User-Agent", USERAGENT);

        connection.setDoOutput(true);
        connection.setDoInput(true);

        // Send post request
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        // writeBytes keeps only the low byte of each char, so the body must be ASCII, which
        // URL-encoded output from getParams is.
        wr.writeBytes(urlParameters);
        wr.flush();
        wr.close();

        // getResponseCode sends the request; for a 4xx or 5xx status the getInputStream call below
        // throws IOException instead of returning the error page.
        int responseCode = connection.getResponseCode();
        Log.d("sendPostLogin", "responseCode = " + responseCode);

        BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        return response.toString();
    }

    // Build a list of parameters and convert them to String for post
    // parameters.
    final String getParams(String html, String usernameInput, String passwordInput)
            throws UnsupportedEncodingException {
        // Only inputs inside the second div.container (index 1) are used; a page with fewer than
        // two throws IndexOutOfBoundsException.
        Document doc = Jsoup.parse(html);

        Element formSignin = doc.select("div.container").get(1);
        Elements listParams = formSignin.getElementsByTag("input");

        List<String> params = new ArrayList<String>();
        for (Element p : listParams) {
            String param = p.attr("name");
            String value = p.attr("value");
            // Inputs named username and password take the user's text; all others, hidden tokens
            // included, keep their page value, and nameless inputs are dropped. Example: inputs
            // csrf=x9, username, password with bob and "p w" give
            // "csrf=x9&username=bob&password=p+w".
            if (param.equals("username")) {
                value = usernameInput;
            } else if (param.equals("password")) {
                value = passwordInput;
            }
            if (!param.isEmpty())
                params.add(param + "=" + URLEncoder.encode(value, "UTF-8"));
        }
        StringBuilder output = new StringBuilder();
        for (String param : params) {
            if (output.length() == 0) {
                output.append(param);
                continue;
            }
            output.append("&" + param);
        }
        return output.toString();
    }

    final void showInterstitial() {
        // Does nothing until the ad has loaded, and before onActivityCreated the field is still
        // null.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void bindViews(View v) {
        countrySpinner = (Spinner) v.findViewById(R.id.cmbCountryGoSSH);
        serverSpinner = (Spinner) v.findViewById(R.id.cmbServerGoSSH);
        // A fresh list each time views are bound; updateServers clears and refills it.
        serverOptions = new ArrayList<>();
        threeDayButton = (Button) v.findViewById(R.id.btn3daysGoSSH);
        sevenDayButton = (Button) v.findViewById(R.id.btn7daysGoSSH);
        usernameField = (EditText) v.findViewById(R.id.txtUserGoSSH);
        passwordField = (EditText) v.findViewById(R.id.txtPassGoSSH);
        resultField = (EditText) v.findViewById(R.id.txtResultGoSSH);
    }

    void updateServers(String country) {
        serverOptions.clear();
        // The placeholder with an empty URL is always first, so position 0 is never a real server;
        // any country other than Singapore, the placeholder included, leaves only it.
        serverOptions.add(new ServerEntry("-- Choose Server --", ""));
        if (country.equals("Singapore")) {
            serverOptions.add(new ServerEntry("sg1.go-ssh.com",
                    "http://go-ssh.com/sshserver/ssh-sgp1.html"));
        }

        // A new adapter is set on every call, so the server spinner always shows the last country
        // chosen.
        ArrayAdapter<ServerEntry> adapterServer = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, serverOptions);
        adapterServer.setDropDownViewResource(R.layout.spinner_item);
        serverSpinner.setAdapter(adapterServer);
    }

    private void setCookies(List c) {
        this.cookies = c;
    }

    final String fetchPage(String url) throws IOException {

        final StringBuffer htmlContent = new StringBuffer();
        connection = (HttpURLConnection) new URL(url).openConnection();

        // optional default is GET
        connection.setRequestMethod("GET");
        connection.setUseCaches(false);

        // add request header
        connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        connection.setRequestProperty("Connection", "keep-alive");
        if (cookies != null) {
            for (String cookie : (List<String>) cookies)
                connection.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
        }
        connection.setRequestProperty("Host", "go-ssh.com");
        connection.setRequestProperty("User-Agent", USERAGENT);

        // getResponseCode performs the GET; a 4xx or 5xx status makes getInputStream throw
        // IOException.
        int responseCode = connection.getResponseCode();
        Log.d("GetContentFirst", "Sending 'GET' request to URL : " + url);
        Log.d("GetContentFirst", "Response Code : " + responseCode);

        BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream()));
        String inputLine;

        while ((inputLine = in.readLine()) != null)
            htmlContent.append(inputLine);
        in.close();

        // Cookies are captured only while none are stored; if the response has no Set-Cookie
        // header, get returns null, cookies stays null and the next fetch tries again.
        if (cookies == null) { // If this is first Request, we need to get login
                               // Cookie Session ID
            setCookies(connection.getHeaderFields().get("Set-Cookie"));
        }

        return htmlContent.toString();
    }

    private void setupSpinners() {
        ArrayAdapter<String> adapterCountry = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, countries);
        adapterCountry.setDropDownViewResource(R.layout.spinner_item);
        countrySpinner.setAdapter(adapterCountry);
        // Listeners are wired after the adapter is set; the click listener fields already exist
        // because field initialisers ran when the fragment was constructed.
        setCountryListener();
        threeDayButton.setOnClickListener(threeDayListener);
        sevenDayButton.setOnClickListener(sevenDayListener);
    }

    final String parseResult(String html) {
        String result;
        Document doc = Jsoup.parse(html);

        // Uses the first div.row and its first h4.show; if either is missing, first() returns null
        // and the next call throws NullPointerException.
        Element contentEle = doc.select("div.row").first();

        Element status = contentEle.select("h4.show").first();
        Log.d("Status", status.text());
        // On the success text, returns the outer HTML of the first div.col-md-9 in that row;
        // otherwise only the status text, so callers get markup just on success.
        if (status.text().contains("Result : SSH Account Successfully Created!")) {
            Log.d("Status", "Success");
            result = contentEle.select("div.col-md-9").get(0).toString();
        } else {
            Log.d("Status", "Unsuccess");
            result = status.text();
        }
        return result;
    }

    private void setCountryListener() {
        countrySpinner.setOnItemSelectedListener(new GoSshSpinnerListener(this));
    }

    /**
     * Built by field initialisers, so both exist before onCreateView calls setupSpinners.
     */
    private View.OnClickListener threeDayListener = new GoSshCreateClickListener(this);
    private View.OnClickListener sevenDayListener = new GoSshCreate7DaysClickListener(this);

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @param param1
     *            Parameter 1.
     * @param param2
     *            Parameter 2.
     * @return A new instance of fragment GoSSH.
     */
    public static GoSSH newInstance(String param1, String param2, TextHolder textHolder) {
        // textHolder is set on the instance rather than put in the arguments Bundle, so a fragment
        // the system recreates from its arguments would have it null.
        GoSSH fragment = new GoSSH();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        fragment.setTextHolder(textHolder);
        return fragment;
    }

    public void setTextHolder(TextHolder textHolder) {
        this.textHolder = textHolder;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() is non-null here; one AdRequest is used for both
        // the banner and the interstitial.
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("YOUR_GOSSH_INTERSTITIAL_AD_UNIT_ID");

        this.adView = new AdView(getActivity());
        this.adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        this.adView.setAdUnitId("YOUR_GOSSH_BANNER_AD_UNIT_ID");
        RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.adViewGoSSH);
        layout.setVisibility(View.VISIBLE);
        layout.addView(adView);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // callback is set only when the host implements GoSshMarker and otherwise stays null;
        // onDetach clears it again.
        if (context instanceof GoSshMarker) {
            callback = (GoSshMarker) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when set before attach, as newInstance does.
        if (getArguments() != null) {
            firstArgument = getArguments().getString(ARG_PARAM1);
            secondArgument = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gossh, container, false);
        bindViews(view);
        setupSpinners();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
