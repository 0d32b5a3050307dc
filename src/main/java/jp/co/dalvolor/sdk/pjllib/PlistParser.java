package jp.co.dalvolor.sdk.pjllib;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * たとえば、以下のような plist を仮定している。
<pre>
{@code
    <?xml version="1.0" encoding="UTF-8"?>
    <!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
    <plist version="1.0">
        <dict>
            <key>NumberOfCopies</key>
                <integer>1</integer>
            <key>PrintAreaSize</key>
                <dict>
                    <key>ScanableRegionOrigin</key>
                        <dict>
                            <key>XPos</key>
                                <integer>640</integer>
                            <key>YPos</key>
                                <integer>936</integer>
                        </dict>
                    <key>ScannableRegionSize</key>
                        <dict>
                            <key>XSize</key>
                                <integer>22244</integer>
                            <key>YSize</key>
                                <integer>32340</integer>
                        </dict>
                </dict>
            <key>PrintInfo</key>
                <dict>
                    <key>DotDensity</key>
                        <integer>1200</integer>
                    <key>ETCFileSize</key>
                        <integer>0</integer>
                    <key>JPEGFileSize</key>
                        <integer>0</integer>
                    <key>PJLFileSize</key>
                        <integer>214</integer>
                </dict>
        </dict>
    </plist>
}
</pre>
 */
public class PlistParser {
	private static final String	TAG = PlistParser.class.getSimpleName();
	/**
	 * Holds the result of the last successful parse. It starts as an empty map, so getRootDict
	 * returns null until a parse succeeds.
	 */
	HashMap<String, Object>		rootMap;

	/**
	 * Only these element names are acted on. Any other start tag, such as plist itself, is passed
	 * over without touching the stack.
	 */
	private static final String[]	PLIST_TAGS = {"key", "dict", "integer", "false", "true", "string" };

	/**
	 * There is one node per key, plus one for the root dict. value becomes a map when the key's
	 * value is a dict, and parent is the node whose map receives this entry.
	 */
	private class PlistNode {
		PlistNode	parent;
		String		key;
		Object		value;
	}

	public PlistParser() {
		rootMap = new HashMap<String, Object>();
	}

	/**
	 * 引数に渡される XmlPullParser が plist であることを期待して、
	 * plist のルートエレメントとして <dict></dict> を HashMap に変換するメソッド
	 *
	 * ROOT_DICT というキーで保持する
	 *
	 * @param parser	[in] 値を読み出す対象の XmlPullParser
	 * @param rootMap	[out] plistデータの読み出し先の HashMap 作成済みの入れ物であることが前提
	 * @return 1:正常終了, -1:エラーあり
	 */
	private int readPlist(XmlPullParser parser, HashMap<String, Object> rootMap) {
		PlistNode	currentNode = new PlistNode();
		// The bottom entry is the root dict node. Above it sit the keys whose values are still
		// open, so the top is the node that the next key or value belongs to.
		Stack<PlistNode> keyStack = new Stack<PlistNode>();
		String		tmp;
		int			event;
		try {
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tmp = parser.getName();
					if (isStructuralTag(tmp)) {
						if (tmp.equals("key")) {
							currentNode = new PlistNode();
							if (!keyStack.isEmpty()) {
								// スタックに積まれたところは、 dict で囲われている入れ子の階層を示しているので、
								// currentNode に要素が格納されるたびに親ノードを読み込む
								currentNode.parent = keyStack.peek();
							}
							keyStack.push(currentNode);
							// Consumes everything up to and including </key>, so the outer loop
							// never sees that end tag. An empty key leaves key null.
							do {
								event = parser.next();
								if (XmlPullParser.TEXT == event) {
									currentNode.key = parser.getText();
								}
							} while (event != XmlPullParser.END_TAG);
						} else if (isDictTag(tmp)) {
							// plist の最初の dict を ROOT_DICT というキーにして HashMap に格納する
							if (keyStack.isEmpty()) {
								// LinkedHashMap keeps top-level keys in document order, while
								// nested dicts use plain HashMap and lose it. Because it extends
								// HashMap, the instanceof checks below still accept it.
								PlistNode rootNode = new PlistNode();
								rootNode.value = new LinkedHashMap<String, Object>();
								rootNode.key = "ROOT_DICT";
								rootNode.parent = null;
								keyStack.push(rootNode);
								rootMap.put("ROOT_DICT", rootNode.value);
							} else {
								// The key node stays on the stack, so keys inside this dict take
								// it as parent. Its map is added to the parent's map only at
								// </dict>.
								currentNode.value = new HashMap<String, Object>();
							}
						} else {
							currentNode = keyStack.pop();
							if(isBooleanTag(tmp)) {
								// <false/> や <true/> には value が存在しない
								// 代わりに、タグ名が boolean 値を示しているため、それをパースして格納
								currentNode.value = Boolean.valueOf(tmp);
							}
							// For <true/> the parser still reports an END_TAG, which this loop
							// consumes. Integer text is converted, e.g. "214" becomes 214; a
							// non-boolean value with no text stays null.
							do {
								event = parser.next();
								if(XmlPullParser.TEXT == event) {
									String text = parser.getText();
									if(isIntegerTag(tmp)) {
										currentNode.value = Integer.valueOf(text);
									} else {
										currentNode.value = text;
									}
								}
							} while (event != XmlPullParser.END_TAG);
							// node をスタックに積んでいるときおよびスタックに戻している時に key の名称および階層構造を把握しておき、
							// 親ノードの HashMap に key-value を設定する
							if (currentNode.parent != null) {
								if(currentNode.parent.value instanceof HashMap) {
									((HashMap<String, Object>)currentNode.parent.value).put(currentNode.key, currentNode.value);
								}
							}
							// Points currentNode back at the enclosing dict's node, so a following
							// </dict> stores that dict under its own key.
							currentNode = keyStack.peek();
						}
					}
				} else if (event == XmlPullParser.END_TAG) {
					if (isDictTag(parser.getName())) {
						if (currentNode.parent != null) {
							if(currentNode.parent.value instanceof HashMap) {
								((HashMap<String, Object>)currentNode.parent.value).put(currentNode.key, currentNode.value);
							}
						}
						// Closing the root dict empties the stack and ends reading at once.
						// Anything after it in the document is ignored.
						keyStack.pop();
						if (!keyStack.isEmpty()) {
							currentNode = keyStack.peek();
						} else {
							return 1;
						}
					}
				}
			}	// while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			// Reached when the document ends without a root dict closing, e.g. one with no dict at
			// all. The result then has no ROOT_DICT entry.
			return 1;
		} catch (XmlPullParserException e) {
			logError("readPlist XmlPullParserException");
			return -1;
		} catch (IOException e) {
			logError("readPlist IOException");
			return -1;
		} catch (NumberFormatException e) {
			logError("readPlist NumberFormatException");
			return -1;
		}
	}

	private boolean isStructuralTag(String input) {
		boolean isMatchKey = false;
		for (String key:PLIST_TAGS) {
			if (input.equals(key)) {
				isMatchKey = true;
				break;
			}
		}
		return isMatchKey;
	}

	private boolean isIntegerTag(String input) {
		return(input.equals("integer"));
	}

	private boolean isBooleanTag(String input) {
		return(input.equals("false") || input.equals("true"));
	}

	private boolean isDictTag(String input) {
		return( (input != null) ? input.equals("dict") : false);
	}

	private void logError(String msg) {
		Logger.error(TAG, msg);
	}

	/**
	 * InputStream to XmlPullParser　に format して、 readPlist(parser, rootMap) を実行して返り値確認
	 * @param stream	[in] plistデータが含まれる InputStream
	 * @return 0:正常, 以外:異常終了
	 */
	public int parse(final InputStream stream) {
		if (stream == null) {
			logError("startParse stream is null");
			return -1;
		}
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(stream, "UTF-8");
			// Filled separately so rootMap is replaced only on success and a failed parse keeps
			// the previous result.
			HashMap<String, Object> tmpRootMap = new HashMap<String, Object>();
			if (1 == readPlist(pullParser, tmpRootMap)) {
				rootMap = tmpRootMap;
				// This method reports success as 0, while readPlist reports it as 1.
				return 0;
			} else {
				return -1;
			}
		} catch (XmlPullParserException e) {
			logError("readPlist XmlPullParserException");
			return -1;
		}
	}

	public HashMap<String, Object> getRootDict() {
		// Returns the stored map itself, or null when no root dict was read.
		return (HashMap<String, Object>)rootMap.get("ROOT_DICT");
	}
}
