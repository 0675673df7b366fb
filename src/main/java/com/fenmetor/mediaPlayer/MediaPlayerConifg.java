/*
 * Keeps one shared instance, created at class load, that holds the selected stream (empty by
 * default) and an expanded value (0 by default).
 */
package com.fenmetor.mediaPlayer;

public class MediaPlayerConifg {

	private String selectedStream = "";
	private int streamsExpanded = 0;
	
	/**
	 * Eagerly built, so getSingletonInstance never returns null.
	 */
	private static MediaPlayerConifg singletonObj = new MediaPlayerConifg();
	
	private MediaPlayerConifg(){
		
	}
	
	public static MediaPlayerConifg getSingletonInstance(){
		return singletonObj;
	}
	
	public String getSelectedStream() {
		return selectedStream;
	}

	public void setSelectedStream(String selectedStream) {
		this.selectedStream = selectedStream;
	}

	public int getStreamsExpanded() {
		return streamsExpanded;
	}

	public void setStreamsExpanded(int streamsExpanded) {
		this.streamsExpanded = streamsExpanded;
	}
	
}
