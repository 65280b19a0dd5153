/*
 * Reads the first attribute of a row element from an XML file in the app's assets, and returns ""
 * when nothing suitable is found or anything fails. getAttribute opens the asset and hands the
 * stream to PullParseXML, which walks pull events until it meets a row start tag or a closing tag.
 */
package com.talrenex.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @describe 读取asset目录下xml文件中row标签属性的工具类
 */
public class PullUtil {
    
    private static PullUtil pullUtil;
    private PullUtil(){}
    public static PullUtil getInstance() {

        // Creates the shared instance lazily on the first call. The object holds no state.
        if (pullUtil == null) {

            pullUtil = new PullUtil();
        }
        return pullUtil;

    }

    public String getAttribute(Context context, String fileName){
        String result="";
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the asset stream even when parsing fails. Any Throwable, such
        // as a missing file, ends in "".
        try (InputStream inputStream = assetManager.open(fileName)) {
            result=PullParseXML(inputStream);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    private String PullParseXML(InputStream inputStream){
        // 拿到一个pull解析器
        XmlPullParser parser;
        try {
            parser = Xml.newPullParser();
            // 给pull解析器设置解析的文件
            parser.setInput(inputStream, "UTF-8");
            // 拿到当前的事件类型
            int eventType = parser.getEventType();
            // 没有结束文档的时候

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // 拿到标签名
                String tagName = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // A dic start tag is passed over and parsing continues. For example,
                        // <dic><row v="x"/></dic> returns "x".
                        if (!"dic".equals(tagName)) {
                            if ("row".equals(tagName)) {
                                // Takes attribute index 0 whatever its name. A row with no
                                // attributes throws an exception outside the caught types, and
                                // getAttribute turns it into "".
                                return parser.getAttributeValue(0);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    // The first closing tag met before any row ends the search. So in
                    // <dic><a/><row v="x"/></dic> the </a> returns "".
                    case XmlPullParser.END_TAG:
                        return "";
                }
                eventType = parser.next();
            } } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return "";
    }

}
