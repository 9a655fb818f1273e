/*
 * Turns a cloud scan XML reply into a ScanResponse using android.sax. parse2 first builds an
 * element tree rooted at "response" and binds a listener to each element of interest, then lets
 * Xml.parse drive them. The listeners share state through this object's package-private fields.
 * ResponseRootListener creates result, AppElementListener opens and closes currentApp, and
 * property, URL and malware listeners stash text in fields that a later end event turns into
 * objects. Trust and privacy listeners are bound only when the matching flag read at construction
 * is set.
 */
package com.zenrivio.cloudscan.sync;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import com.zenrivio.debug.LoggerHolder;

import java.util.HashMap;

class ResponseParser {

	/**
	 * Child element names under trust; each gets its own StringListListener in trustValues.
	 */
	final static String[] TRUST_KEYS = new String[] {
		"score",
		"rating",
		"devScore",
	};

	/**
	 * The privacy element's seven children; ReputationListener reads all seven when the element
	 * ends.
	 */
	final static String[] PRIV_KEYS = new String[] {
		"score",
		"rating",
		"devScore",
		"categoryScore",
		"categoryRating",
		"notable",
		"summary",
	};

	/**
	 * Malware values from app prop elements, held until the app element ends.
	 */
	String mwName = null;
	String mwType = null;
	String mwTypesDb = null;
	/**
	 * URL values from app url elements, written by UrlNameListener and UrlPropListener and cleared
	 * by UrlEndListener once all four are set.
	 */
	String urlName = null;
	String urlRating = null;
	String urlTimestamp = null;
	String urlScore = null;
	/**
	 * Filled by bindKeys; a map stays null when its reputation is not bound, and
	 * ReputationListener then skips reading.
	 */
	HashMap<String, StringListListener> trustValues;
	HashMap<String, StringListListener> privValues;

	/**
	 * Created at the root start and handed out once by parse2.
	 */
	ScanResponse result;
	RootElement rootElement;
	/**
	 * Non-null only between an app element's start and end; several listeners ignore text while it
	 * is null.
	 */
	ScanResult currentApp;
	RatingURL currentUrl;
	ParsedItem currentReputation;
	private boolean trustEnabled;
	private boolean privEnabled;

	ResponseParser(Context context) {
		ReputationManager reputationMgr = ReputationManager.getInstance(context);
		trustEnabled = reputationMgr.isEnabled();
		// Both flags come from ReputationManager and stay fixed for this parser's life.
		privEnabled = reputationMgr.isSuspended();
	}

	final int parseBoolean(String value) {
		// Case-insensitive, so "true" and "True" give 1; anything else, null included, gives 0.
		if ("TRUE".equalsIgnoreCase(value)) {
			return 1;
		}
		return 0;
	}

	static int parseIntOr(String value, int or) {
		try {
			// Null input also throws NumberFormatException, so it too yields the fallback.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			LoggerHolder.verbose("ResponseParser", "strToInt()", e);
			return or;
		}
	}

	/**
	 * The int fallback is widened to long; callers pass -1 or 0.
	 */
	static long parseLongOr(String value, int i) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			LoggerHolder.verbose("ResponseParser", "strToLong()", e);
			return i;
		}
	}

	final int parseRating(String value) {
		int rating = 1;
		// Example: "y" gives 2; an unlisted or null value keeps 1, the same as "U".
		if ("R".equalsIgnoreCase(value)) {
			rating = 3;
		} else if ("G".equalsIgnoreCase(value)) {
			rating = 0;
		} else if ("Y".equalsIgnoreCase(value)) {
			rating = 2;
		} else if ("U".equalsIgnoreCase(value)) {
			rating = 1;
		}
		return rating;
	}

	final int parseRiskLevel(String value) {
		int rating = 0;
		// Example: "M" gives 3; an unlisted value gives 0.
		if ("H".equalsIgnoreCase(value)) {
			rating = 4;
		} else if ("G".equalsIgnoreCase(value)) {
			rating = 1;
		} else if ("L".equalsIgnoreCase(value)) {
			rating = 2;
		} else if ("M".equalsIgnoreCase(value)) {
			rating = 3;
		}
		return rating;
	}

	private void bindAdLib() {
		if (privEnabled) {
			// The adLib path is bound only under priv, so it is never reached when privacy is off.
			final Element adLib = rootElement.getChild("app").getChild("reputation").getChild("priv").getChild("adLib");
			adLib.getChild("prop").setEndTextElementListener(new AdLibPropListener(this));
			adLib.setElementListener(new ItemElementListener(this));
			adLib.getChild("score").setEndTextElementListener(new IntTextListener(this));
			adLib.getChild("rating").setEndTextElementListener(new StringTextListener(this));

			Element url = adLib.getChild("url");
			url.setElementListener(new AdLibUrlElementListener(this));
			url.getChild("name").setEndTextElementListener(new AdLibUrlNameListener(this));
		}
	}

	private void bindTrustUrl() {
		if (trustEnabled) {
			// Needs the trust reputation object, which the trust ReputationListener start creates
			// before any child url element starts.
			Element url = rootElement.getChild("app").getChild("reputation").getChild("trust").getChild("url");
			url.setElementListener(new TrustUrlElementListener(this));
			url.getChild("name").setEndTextElementListener(new TrustUrlNameListener(this));
			url.getChild("rating").setEndTextElementListener(new TrustUrlRatingListener(this));
		}
	}

	private void bindUrl() {
		Element url = rootElement.getChild("app").getChild("url");
		// UrlEndListener fires after the name and prop children end, so it sees their values.
		url.setEndElementListener(new UrlEndListener(this));
		url.getChild("name").setEndTextElementListener(new UrlNameListener(this));
		url.getChild("prop").setTextElementListener(new UrlPropListener(this));
	}

	private void bindAppProp() {
		if (trustEnabled) {
			// The prop listener stores malware values for the trust reputation, so it is bound
			// only with trust enabled.
			Element prop = rootElement.getChild("app").getChild("prop");
			prop.setTextElementListener(new AppPropListener(this));
		}
	}


	private void bindReputations() {
		Element reputation = rootElement.getChild("app").getChild("reputation");
		if (trustEnabled) {
			bindReputation(reputation, "trust");
			bindProp(reputation, "trust");
		}
		if (privEnabled) {
			bindReputation(reputation, "priv");
			bindProp(reputation, "priv");
		}
	}

	private void bindReputation(Element reputation, String key) {
		Element child = reputation.getChild(key);
		child.setElementListener(new ReputationListener(this, key));
		if (key.equals("trust")) {
			if (trustValues == null) {
				trustValues = new HashMap<String, StringListListener>();
			}
			bindKeys(child, trustValues, TRUST_KEYS);
		} else if (key.equals("priv")) {
			if (privValues == null) {
				privValues = new HashMap<String, StringListListener>();
			}
			bindKeys(child, privValues, PRIV_KEYS);
		}
	}

	private void bindKeys(Element priv, HashMap<String, StringListListener> values, String[] keys) {
		for (String key : keys) {
			// One listener per key collects that child's text, and the map lets ReputationListener
			// find it by name at the parent's end.
			StringListListener listener = new StringListListener(this);
			values.put(key, listener);
			priv.getChild(key).setEndTextElementListener(listener);
		}
	}

	void readScore(PackageReputation reputation, HashMap<String, StringListListener> values) {
		StringListListener listener = values.get("score");
		// Only the first collected value is used, and clearing the list keeps one app's values
		// from reaching the next. A non-numeric score makes parseInt throw, which parse2's catch
		// turns into a null result.
		if ((listener != null) && (listener.values != null) && (listener.values.size() > 0)) {
			reputation.score = Integer.parseInt(listener.values.get(0));
			listener.values.clear();
		}
	}

	void readRating(PackageReputation reputation, HashMap<String, StringListListener> values) {
		StringListListener listener = values.get("rating");
		if ((listener != null) && (listener.values != null) && (listener.values.size() > 0)) {
			reputation.rating = parseRiskLevel(listener.values.get(0));
			listener.values.clear();
		}
	}

	protected void readSummary(PrivacyReputation reputation, HashMap<String, StringListListener> values) {
		// Reset first, so the summary ends up null when no value was collected.
		reputation.summary = null;

		StringListListener listener = values.get("summary");
		if ((listener != null) && (listener.values != null) && (listener.values.size() > 0)) {
			reputation.summary = listener.values.get(0);
			listener.values.clear();
		}
	}

	protected void readNotable(PrivacyReputation reputation, HashMap<String, StringListListener> values) {
		StringListListener listener = values.get("notable");
		if ((listener != null) && (listener.values != null) && (listener.values.size() > 0)) {
			// Stored as 1 or 0 through parseBoolean.
			reputation.notable = parseBoolean(listener.values.get(0));
			listener.values.clear();
		}
	}

	void readCategoryScore(PrivacyReputation reputation, HashMap<String, StringListListener> values) {
		StringListListener listener = values.get("categoryScore");
		if ((listener != null) && (listener.values != null) && (listener.values.size() > 0)) {
			reputation.categoryScore = Integer.parseInt(listener.values.get(0));
			listener.values.clear();
		}
	}

	protected void readCategoryRating(PrivacyReputation reputation, HashMap<String, StringListListener> values) {
		StringListListener listener = values.get("categoryRating");
		if ((listener != null) && (listener.values != null) && (listener.values.size() > 0)) {
			reputation.categoryRating = parseRiskLevel(listener.values.get(0));
			listener.values.clear();
		}
	}

	void readDevScore(PackageReputation reputation, HashMap<String, StringListListener> values) {
		StringListListener listener = values.get("devScore");
		if ((listener != null) && (listener.values != null) && (listener.values.size() > 0)) {
			reputation.devScore = Integer.parseInt(listener.values.get(0));
			listener.values.clear();
		}
	}

	private void bindPrevalence() {
		rootElement.getChild("app").getChild("prevalence").setEndTextElementListener(new PrevalenceListener(this));
	}

	private void bindSource() {
		rootElement.getChild("app").getChild("source").setEndTextElementListener(new SourceTextListener(this));
	}

	private void bindProp(Element reputation, String key) {
		// PropTextListener relies on the reputation object created by the parent's
		// ReputationListener start.
		reputation.getChild(key).getChild("prop").setTextElementListener(new PropTextListener(this, key));
	}

	private void bindAppCategory() {
		Element appCategory = rootElement.getChild("app").getChild("appCategory");
		appCategory.setEndTextElementListener(new AppCategoryListener(this));
		appCategory.setElementListener(new AppCategoryElementListener(this));
	}

	private void bindFirstFoundDate() {
		rootElement.getChild("app").getChild("firstFoundDate").setEndTextElementListener(new FirstFoundDateListener(this));
	}

	private void bindUpdatedDate() {
		rootElement.getChild("app").getChild("updatedDate").setEndTextElementListener(new UpdatedDateListener(this));
	}

	private void bindApp() {
		rootElement.getChild("app").setElementListener(new AppElementListener(this));
	}

	private void createRoot() {
		// A new root is needed on each call because ResponseRootListener.end clears rootElement.
		rootElement = new RootElement("response");
		rootElement.setElementListener(new ResponseRootListener(this));
	}

	private void bindError() {
		rootElement.getChild("error").setTextElementListener(new ErrorListener(this));
	}

	private void bindResult() {
		rootElement.getChild("app").getChild("result").setEndTextElementListener(new ResultListener(this));
	}

	ScanResponse parse2(String xml, String path) {
		// createRoot must come first, because every bind method reaches its children through
		// rootElement.
		createRoot();
		bindError();
		bindApp();
		bindResult();
		bindPrevalence();
		bindFirstFoundDate();
		bindUpdatedDate();
		bindAppProp();
		bindAppCategory();
		bindSource();
		bindReputations();
		bindTrustUrl();
		bindAdLib();
		bindUrl();

		ScanResponse result = null;
		try {
			// Each listener runs synchronously during this call and writes into this parser's
			// fields.
			Xml.parse(xml, rootElement.getContentHandler());
			result = this.result;
			// Clearing hands the response out only once. Any exception, including one thrown
			// inside a listener, is logged and yields null.
			this.result = null;
		} catch (Exception e) {
			LoggerHolder.verbose("ResponseParser", "parse()", e);
		}
		return result;
	}
}
