/*
 * Builds File paths for images and PDFs inside one fixed folder under the device data directory,
 * and splits file names into a base name and an extension. The path methods only construct File
 * objects; none of them creates the folder or a file. The two storage checks read the external
 * storage state.
 */
package com.selmevia.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	
	public static File getImageFolder() {
		return new File(Environment.getDataDirectory().getAbsolutePath(), "/data/it.nps.demo/DemoFile/");
	}
	
	public static File getImageFile(String nameImage) {
		return new File(getImageFolder(), nameImage);
	}
	
	public static File getImageFile() {
		return new File(getImageFolder(), "demoImage.jpg");
	}
	
	public static File getPdfTmpFile(String docPdf) {
		return new File(getImageFolder(), docPdf);
	}
	
	public static File getTemporaryImageFile() {
		return new File(getImageFolder(), "temporary.jpg");
	}
	
	public static File getTemporaryImageFileBlog() {
		return new File(getImageFolder(), "tmp_blogpost.jpg");
	}
	
	public static File getImageFileBlog() {
		return new File(getImageFolder(), "blogpost.jpg");
	}
	
	public static File getImageFilePdfBlog(String extension) {
		return new File(getImageFolder(), "blogpost."+extension);
	}
	
	public static String getFileNameWithoutExtension(String urlName) {
		String shortName = "";
		File tmpFile = new File(urlName);
		tmpFile.getName();
		int whereDot = tmpFile.getName().lastIndexOf('.');
	    // Needs a dot that is not the first character and at least one character after it.
	    // "dir/photo.jpg" gives "photo", while ".hidden", "name." and "noext" give "".
	    if (0 < whereDot && whereDot <= tmpFile.getName().length() - 2 ) {
	    	shortName = tmpFile.getName().substring(0, whereDot);
	    }
		return shortName;
	}
	
	public static String getFileExtension(String urlName) {
		int mid= urlName.lastIndexOf(".");
	    // Takes what follows the last dot, so "x.tar.gz" gives "gz". With no dot, lastIndexOf
	    // gives -1 and the whole string comes back.
	    return urlName.substring(mid+1,urlName.length());
	}
	
	public static Boolean getExternalStorageAvailable(){
		String state = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state)) ? true : (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) ? true : false;
	}
	
	public static Boolean getExternalStorageWriteable(){
		String state = Environment.getExternalStorageState();
		// Only the mounted state returns true; read-only storage returns false.
		return (Environment.MEDIA_MOUNTED.equals(state)) ? true : (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) ? false : false;
	}
	
}
