/*
 * Holds one language's strings, read from lang/<code>.xml as string elements with key and value
 * attributes, and answers lookups by key. loadLanguage replaces the whole table and falls back to
 * the default language when the file is missing. getString returns the key itself for anything
 * absent, so untranslated keys appear as their own text.
 */
package com.galravo.managers;

import com.galravo.utils.Helpers;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

public class LanguagesManager {

	// Singleton
	private static LanguagesManager _instance;
	public static LanguagesManager getInstance() {
		if(_instance == null) {
			_instance = new LanguagesManager();
		}
		return _instance;
	}

	// --------------------------------------------------------------------

	private static final String DEFAULT_LANGUAGE = "en";

	// --------------------------------------------------------------------

	private HashMap<String, String> _language = null;
	private String _languageCode = null;

	// --------------------------------------------------------------------

	public LanguagesManager() {
		_language = new HashMap<String, String>();
	}

	public void dispose() {
		_languageCode = null;
		_language.clear();
		_instance = null;
	}

	public String getLanguageCode() {
		return _languageCode;
	}

	public String getString(String key) {
		if(_language != null) {
			String returnStr = _language.get(key);
			if(returnStr != null) {
				return returnStr;
			}
		}
		// A missing entry yields the key rather than null.
		return key;
	}

	public boolean isSupportLanguage(String languageCode) {
		return Helpers.checkFileIsExist("lang/" + languageCode + ".xml");
	}

	public void loadLanguage(String languageCode) {
		try {
			// The table is cleared first, so a failed parse leaves it empty or partly filled, and
			// the catch returns before the font_prefix default below is set.
			_language.clear();
			_languageCode = languageCode;

			XmlReader reader = new XmlReader();
			String s = "lang/" + _languageCode + ".xml";

			if(Helpers.checkFileIsExist(s) == false) {
				loadLanguage(DEFAULT_LANGUAGE);
				return;
			}

			XmlReader.Element root = reader.parse(Helpers.readFile(s));
			Array<XmlReader.Element> array = root.getChildrenByName("string");
			for(int i = 0; i<array.size; i++) {
				XmlReader.Element temp = array.get(i);
				String key = temp.getAttribute("key");
				String value = temp.getAttribute("value");

				_language.put(key, value);
			}
		} catch(Exception e) {
			System.out.println("Error loading languages file " + _languageCode);
			return;
		}

		// Makes getString("font_prefix") give an empty string rather than the key when the file
		// defines none.
		if(_language.get("font_prefix") == null) {
			_language.put("font_prefix", "");
		}
	}
}
