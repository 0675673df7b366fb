package com.fenmetor.symbolsearch;

import javax.swing.text.html.HTMLEditorKit;

//collects the plain text of parsed html, leaving out the tags.
class HtmlTextExtractor extends HTMLEditorKit.ParserCallback {
    StringBuffer stringBuffer = new StringBuffer();

    //called for each run of text.
    @Override
    public void handleText(char[] data, int pos) {
    	// Adjacent text runs are joined with no separator.
    	stringBuffer.append(data);
    }

    //fetch the actual text
    public String getText() {
    	return stringBuffer.toString();
    }
}
