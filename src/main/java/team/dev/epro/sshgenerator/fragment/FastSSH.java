/*
 * Fragment that lets the user pick a country and server, then drives the fastssh.com
 * account-creator web form from the device: it downloads the server page, reads the fourth
 * "ol.form" block for the hidden inputs and the two captcha images with their operator, and posts
 * the filled-in form back. The steps share mutable state. Every request method replaces the single
 * connection field. getPage stores the response's Set-Cookie list, and later POSTs and captcha
 * downloads send those cookies, with the referer field as Referer. So getPage has to run before
 * parseCaptcha and the POST methods for the session to carry over. Button and spinner handling is
 * delegated to listener objects built with this fragment.
 */
package team.dev.epro.sshgenerator.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import team.dev.epro.sshgenerator.R;
import team.dev.epro.sshgenerator.integrity.TextHolder;
import team.dev.epro.sshgenerator.model.ServerEntry;

public class FastSSH extends Fragment {
	private AdView adView;
	/**
	 * Set only by newInstance, not through the argument Bundle, so a fragment built with the empty
	 * constructor has it null.
	 */
	TextHolder textHolder;
	private InterstitialAd interstitial;
	private String firstArg;
	private String secondArg;
	/**
	 * Holds the attached context only when it implements FastSshMarker; onAttach sets it and
	 * onDetach clears it.
	 */
	private FastSshMarker host;
	private Spinner countrySpinner;
	Spinner serverSpinner;
	/**
	 * Backing list of ServerEntry objects for the server spinner; populateServers clears and
	 * refills it, and item 0 is always a placeholder with an empty URL.
	 */
	private ArrayList servers;
	ImageView captchaImage1;
	ImageView captchaImage3;
	TextView captchaText2;
	TextView captchaEquals;
	/**
	 * Raw Set-Cookie header values from the last getPage. Requests send only the text before the
	 * first ';', so "sid=abc; Path=/" is sent as "sid=abc".
	 */
	private List cookies;
	/**
	 * Shared by all request methods and overwritten by each one, so it only ever refers to the
	 * latest request.
	 */
	private HttpURLConnection connection;
	String pageHtml;
	String postParameters;
	/**
	 * Sent as the Referer header on POSTs and captcha downloads, and used as the base URI when
	 * resolving relative captcha image links.
	 */
	String referer;
	/**
	 * The first captcha image goes here and the second into captchaBitmap2; parseCaptcha fills
	 * both and captchaOperator.
	 */
	Bitmap captchaBitmap1;
	Bitmap captchaBitmap2;
	String captchaOperator;
	private Button threeDayButton;
	private Button sevenDayButton;
	EditText userInput;
	EditText passInput;
	EditText captchaInput;
	EditText resultInput;
	/**
	 * Entry 0 is a placeholder. The other names must match the strings that populateServers
	 * compares exactly, or the server list holds only its placeholder.
	 */
	private String[] countries = new String[]{
			"-- Choose Country --",
			"Singapore",
			"Japan",
			"Indonesia",
			"France",
			"Netherlands",
			"Germany",
			"Luxembourg",
			"USA",
			"Canada"
	};
	/**
	 * Desktop browser string sent on every request so that the site serves its normal HTML.
	 */
	private final String USER_AGENT = "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/47.0.2526.80 Safari/537.36";

	/**
	 * Android recreates fragments through this no-argument constructor, which is why the
	 * parameters travel in the argument Bundle instead.
	 */
	public FastSSH() {
	}

	/**
	 * param1 and param2 survive recreation through the Bundle and are read back in onCreate;
	 * textHolder is assigned directly and does not survive.
	 */
	public static FastSSH newInstance(String param1, String param2, TextHolder textHolder) {
		FastSSH fragment = new FastSSH();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.setArguments(args);
		fragment.textHolder = textHolder;
		return fragment;
	}

	/**
	 * Created with the instance, before any view exists; setupViews later attaches them to the
	 * 3-day and 7-day buttons.
	 */
	private View.OnClickListener threeDayListener = new FastSSHCreateListener(this);
	private View.OnClickListener sevenDayListener = new FastSSHRegisterListener(this);

	/**
	 * Posts data as a form body with the stored cookies and the referer field, and returns the
	 * response body as one string. Content-Length uses the char count, which matches the bytes
	 * written by writeBytes only while data is ASCII.
	 */
	final String postPage(String _url, String data) throws IOException {
		URL url = new URL(_url);
		connection = (HttpURLConnection) url.openConnection();
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
		connection.setRequestProperty("Connection", "keep-alive");
		connection.setRequestProperty("Content-Length", Integer.toString(data.length()));
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (this.cookies != null)
			for (String cookie : (Iterable<String>) this.cookies)
				this.connection.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
		connection.setRequestProperty("Host", "www.fastssh.com");
		connection.setRequestProperty("Origin", "https://www.fastssh.com");
		connection.setRequestProperty("Referer", this.referer);
		connection.setRequestProperty("User-Agent", USER_AGENT);
		connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
		wr.writeBytes(data);
		wr.flush();
		wr.close();
		// Sends the request and reads the status first; for an error status getInputStream then
		// throws IOException instead of returning a body.
		connection.getResponseCode();
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuffer response = new StringBuffer();

		String inputLine;
		while ((inputLine = in.readLine()) != null) response.append(inputLine);
		in.close();
		return response.toString();
	}

	/**
	 * Rebuilds the body of the fourth "ol.form" block; a page with fewer than four such blocks
	 * throws IndexOutOfBoundsException. Each named input that is not a submit input keeps its page
	 * value, except that username, password and CaptchaPass take the user's input, and CaptchaPass
	 * is renamed captcha.
	 */
	final String buildFormBody(String html, String user, String pass, String captcha) throws UnsupportedEncodingException {
		Element form = Jsoup.parse(html).select("ol.form").get(3);
		Elements inputs = form.getElementsByTag("input");
		List<String> formData = new ArrayList();
		for (Element i : inputs) {
			String value;
			String name = i.attr("name");
			String type = i.attr("type");
			value = i.attr("value");
			if (name.equals("username")) {
				value = user;
			} else if (name.equals("password")) {
				value = pass;
			} else if (name.equals("CaptchaPass")) {
				value = captcha;
				name = "captcha";
			}
			// The filter runs on the renamed name, so captcha is kept while serverIP, server and
			// user are dropped. Example: token="a b", username and a submit input, with user
			// "bob", give "token=a+b&username=bob". Names themselves are not URL-encoded.
			if (!name.isEmpty() && !type.equals("submit") && !name.equals("serverIP") && !name.equals("server") && !name.equals("user"))
				formData.add(name + "=" + URLEncoder.encode(value, "UTF-8"));
		}
		StringBuilder result = new StringBuilder();

		// Joins the pairs with '&' in document order; when no inputs qualify the result is an
		// empty string.
		for (String s : formData) {
			if (result.length() == 0) result.append(s);
			else {
				result.append("&" + s);
			}
		}
		return result.toString();
	}

	/**
	 * Does nothing before onActivityCreated creates the interstitial, or while the ad is still
	 * loading.
	 */
	final void showAd() {
		if (this.interstitial != null && this.interstitial.isLoaded())
			this.interstitial.show();
	}

	/**
	 * Has to run before setupViews, which relies on these spinners and buttons; it also creates
	 * the empty servers list.
	 */
	private void bindViews(View view) {
		this.countrySpinner = (Spinner) view.findViewById(R.id.cmbCountry);
		this.serverSpinner = (Spinner) view.findViewById(R.id.cmbServer);
		this.servers = new ArrayList();
		this.captchaImage1 = (ImageView) view.findViewById(R.id.captcha1);
		this.captchaImage3 = (ImageView) view.findViewById(R.id.captcha3);
		this.captchaText2 = (TextView) view.findViewById(R.id.captcha2);
		this.captchaEquals = (TextView) view.findViewById(R.id.captchaEquals);
		this.threeDayButton = (Button) view.findViewById(R.id.btn3days);
		this.sevenDayButton = (Button) view.findViewById(R.id.btn7days);
		this.userInput = (EditText) view.findViewById(R.id.txtUser);
		this.passInput = (EditText) view.findViewById(R.id.txtPass);
		this.captchaInput = (EditText) view.findViewById(R.id.txtCaptcha);
		this.resultInput = (EditText) view.findViewById(R.id.txtResult);
	}

	/**
	 * Any name not listed, including the "-- Choose Country --" placeholder, leaves only the
	 * server placeholder. Example: "Germany" gives two items, the placeholder and de.serverip.co
	 * pointing to server/15.
	 */
	void populateServers(String countryName) {
		this.servers.clear();
		this.servers.add(new ServerEntry("-- Choose Server --", ""));
		if (countryName.equals("Singapore")) {
			this.servers.add(new ServerEntry("sg-mct.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/22"));
			this.servers.add(new ServerEntry("sg.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/7"));
			this.servers.add(new ServerEntry("sg-zxc.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/3"));
			this.servers.add(new ServerEntry("sgdo-1.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/4"));
			this.servers.add(new ServerEntry("sgdo-2.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/6"));
			this.servers.add(new ServerEntry("sgdo-3.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/5"));
			this.servers.add(new ServerEntry("sgdo-4.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/8"));
			this.servers.add(new ServerEntry("sgdo-5.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/21"));
			this.servers.add(new ServerEntry("sg-mct.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/11"));
		} else if (countryName.equals("Japan")) {
			this.servers.add(new ServerEntry("jp1.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/9"));
			this.servers.add(new ServerEntry("jp-2.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/1"));
			this.servers.add(new ServerEntry("jp-3.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/30"));
		} else if (countryName.equals("Indonesia")) {
			this.servers.add(new ServerEntry("id.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/28"));
			this.servers.add(new ServerEntry("id-2.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/14"));
			this.servers.add(new ServerEntry("id-zxc2.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/25"));
		} else if (countryName.equals("France")) {
			this.servers.add(new ServerEntry("fr.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/10"));
			this.servers.add(new ServerEntry("fr-2.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/20"));
		} else if (countryName.equals("Netherlands")) {
			this.servers.add(new ServerEntry("nl-public.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/12"));
			this.servers.add(new ServerEntry("nl-2.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/27"));
		} else if (countryName.equals("Germany")) {
			this.servers.add(new ServerEntry("de.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/15"));
		} else if (countryName.equals("Luxembourg")) {
			this.servers.add(new ServerEntry("lu.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/17"));
		} else if (countryName.equals("USA")) {
			this.servers.add(new ServerEntry("usa-1.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/29"));
			this.servers.add(new ServerEntry("usa-2.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/13"));
			this.servers.add(new ServerEntry("usa-3.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/2"));
		} else if (countryName.equals("Canada")) {
			this.servers.add(new ServerEntry("ca.serverip.co", "https://www.fastssh.com/page/ssh-account-creator/server/16"));
		}
		// A new adapter is made on each call, so the server spinner's selection starts over.
		// getActivity must be non-null, so the fragment has to be attached.
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, this.servers);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		this.serverSpinner.setAdapter(adapter);
	}

	/**
	 * Replaces the whole list; a response without Set-Cookie stores null, and later requests then
	 * send no cookies.
	 */
	private void setCookies(List cookies) {
		this.cookies = cookies;
	}

	/**
	 * GET with the stored cookies. Afterwards the cookie list is overwritten with this response's
	 * Set-Cookie values. Like every request here, it blocks and must run off Android's main
	 * thread.
	 */
	final String getPage(String _url) throws IOException {
		StringBuffer response = new StringBuffer();

		URL url = new URL(_url);
		this.connection = (HttpURLConnection) url.openConnection();
		this.connection.setRequestMethod("GET");
		this.connection.setUseCaches(false);
		this.connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		this.connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
		this.connection.setRequestProperty("Connection", "keep-alive");
		if (this.cookies != null)
			for (String cookie : (Iterable<String>) this.cookies)
				this.connection.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
		this.connection.setRequestProperty("Host", "www.fastssh.com");
		this.connection.setRequestProperty("User-Agent", USER_AGENT);
		// Used only for logging; an error status still makes getInputStream throw IOException.
		int responseCode = this.connection.getResponseCode();
		Log.d("GetContentFirst", "Sending 'GET' request to URL : " + _url);
		Log.d("GetContentFirst", "Response Code : " + responseCode);
		BufferedReader in = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));

		String inputLine;
		while ((inputLine = in.readLine()) != null) response.append(inputLine);
		in.close();

		Log.d("GetContentFirst", String.valueOf(this.connection.getHeaderFields().get("Set-Cookie")));

		// Stored only after the body has been read in full, so a failed read keeps the earlier
		// cookies.
		setCookies(this.connection.getHeaderFields().get("Set-Cookie"));

		return response.toString();
	}

	/**
	 * Builds and sends the same request as postPage, with the same headers, and returns the body
	 * the same way.
	 */
	final String postData(String _url, String data) throws IOException {
		URL url = new URL(_url);
		connection = (HttpURLConnection) url.openConnection();
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Accept", "*/*");
		connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
		connection.setRequestProperty("Connection", "keep-alive");
		connection.setRequestProperty("Content-Length", Integer.toString(data.length()));
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		if (this.cookies != null)
			for (String cookie : (Iterable<String>) this.cookies)
				this.connection.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
		connection.setRequestProperty("Host", "www.fastssh.com");
		connection.setRequestProperty("Origin", "https://www.fastssh.com");
		connection.setRequestProperty("Referer", this.referer);
		connection.setRequestProperty("User-Agent", USER_AGENT);
		connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		connection.setDoOutput(true);
		connection.setDoInput(true);
		DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
		wr.writeBytes(data);
		wr.flush();
		wr.close();
		connection.getResponseCode();
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuffer response = new StringBuffer();

		String inputLine;
		while ((inputLine = in.readLine()) != null) response.append(inputLine);
		in.close();
		return response.toString();
	}

	/**
	 * Only the country spinner gets an adapter here; the server spinner has none until
	 * populateServers runs.
	 */
	private void setupViews() {
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, this.countries);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		this.countrySpinner.setAdapter(adapter);

		setupCountrySpinner();
		setupServerSpinner();
		this.threeDayButton.setOnClickListener(this.threeDayListener);
		this.sevenDayButton.setOnClickListener(this.sevenDayListener);
	}

	private void setupCountrySpinner() {
		this.countrySpinner.setOnItemSelectedListener(new FastSshSpinnerListener(this));
	}

	/**
	 * An empty html does nothing and keeps the previous bitmaps and operator. The fourth label
	 * among "div li label" in the fourth form holds the captcha: the first img goes to
	 * captchaBitmap1, and each later one overwrites captchaBitmap2.
	 */
	final void parseCaptcha(String html) throws IOException {
		if (!html.isEmpty()) {
			Log.d("getCaptcha", "Extracting form's data...");
			// Parsing with referer as the base URI lets absUrl turn a relative src into a full
			// URL.
			Element form = Jsoup.parse(html, this.referer).select("ol.form").get(3);
			Element captchaLabel = form.select("div li label").get(3);
			int index = 1;
			// The label text with '=' and spaces removed is the operator between the images.
			this.captchaOperator = captchaLabel.text().replace("=", "").replaceAll(" ", "");
			Elements imageLinks = captchaLabel.getElementsByTag("img");
			for (Element i : imageLinks) {
				String link = i.absUrl("src");
				Log.d("getCaptcha", link);
				if (index == 1) {
					this.captchaBitmap1 = downloadCaptcha(link);
				} else {
					this.captchaBitmap2 = downloadCaptcha(link);
				}
				index++;
			}
		}
	}

	/**
	 * Fetches one image with the session cookies and referer. BitmapFactory returns null when the
	 * bytes cannot be decoded, so callers can receive null.
	 */
	private Bitmap downloadCaptcha(String urlString) throws IOException {
		URL url = new URL(urlString);
		this.connection = (HttpURLConnection) url.openConnection();
		this.connection.setRequestMethod("GET");
		this.connection.setUseCaches(false);
		this.connection.setRequestProperty("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
		this.connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
		this.connection.setRequestProperty("Connection", "keep-alive");
		if (this.cookies != null)
			for (String cookie : (Iterable<String>) this.cookies)
				this.connection.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
		this.connection.setRequestProperty("Host", "fastssh.com");
		this.connection.setRequestProperty("Referer", this.referer);
		this.connection.setRequestProperty("User-Agent", USER_AGENT);
		InputStream in = this.connection.getInputStream();
		Bitmap captcha = BitmapFactory.decodeStream(in);
		in.close();
		return captcha;
	}

	private void setupServerSpinner() {
		this.serverSpinner.setOnItemSelectedListener(new FastSshServerSelectListener(this));
	}

	/**
	 * Reads the element with id "report". If none exists, first() returns null and the text call
	 * throws NullPointerException. Any text containing "success" (case-sensitive) becomes
	 * "Successfully"; other text is returned as it stands.
	 */
	final String parseStatus(String html) {
		Element status = Jsoup.parse(html).select("#report").first();
		Log.d("Status", status.text());
		if (status.text().contains("success")) {
			return "Successfully";
		}
		return status.text();
	}

	/**
	 * Uses the same fourth-form walk as buildFormBody, but drops every credential and captcha
	 * field as well as serverid and ssid, so only the page's other hidden values remain. Example:
	 * token="x", ssid and username give "token=x".
	 */
	final String buildHiddenFields(String html) throws UnsupportedEncodingException {
		Element form = Jsoup.parse(html).select("ol.form").get(3);
		Elements inputs = form.getElementsByTag("input");
		List<String> formData = new ArrayList();
		for (Element i : inputs) {
			String name = i.attr("name");
			String type = i.attr("type");
			String value = i.attr("value");
			if (!name.isEmpty() &&
					!type.equals("submit") &&
					!name.equals("serverIP") &&
					!name.equals("server") &&
					!name.equals("serverid") &&
					!name.equals("ssid") &&
					!name.equals("username") &&
					!name.equals("password") &&
					!name.equals("CaptchaPass")) {
				formData.add(name + "=" + URLEncoder.encode(value, "UTF-8"));
			}
		}
		StringBuilder result = new StringBuilder();

		for (String s : formData) {
			if (result.length() == 0) result.append(s);
			else {
				result.append("&" + s);
			}
		}
		return result.toString();
	}

	/**
	 * Needs getView, so it relies on onCreateView having returned a layout that contains
	 * adViewFastSSH. One AdRequest is used to load both the banner and the interstitial.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.interstitial = new InterstitialAd(getActivity());
		this.interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		this.adView = new AdView(getActivity());
		this.adView.setAdSize(AdSize.BANNER);
		this.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		RelativeLayout layout = (RelativeLayout) getView().findViewById(R.id.adViewFastSSH);
		layout.setVisibility(View.VISIBLE);
		layout.addView(this.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.build();
		this.adView.loadAd(adRequest);
		this.interstitial.loadAd(adRequest);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Any other context leaves host null.
		if (context instanceof FastSshMarker) this.host = (FastSshMarker) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments firstArg and secondArg stay null.
		if (getArguments() != null) {
			this.firstArg = getArguments().getString("param1");
			this.secondArg = getArguments().getString("param2");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fastssh, container, false);
		// The order matters: setupViews uses the views that bindViews looks up.
		bindViews(view);
		setupViews();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.host = null;
	}
}
