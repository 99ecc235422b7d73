/*
 * An AsyncTask that takes files and yields a string, holding a context, a file and a parameter
 * map; the background step returns null and the two hooks only call the base versions.
 */
package com.lanveno.market.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.Map;

/**
 * 异步上传文件
 */
public class FileUpLoadAsyncTask extends AsyncTask<File, Void, String> {
	
	private File mFile; 
	private Context mContext; 
	private Map<String, Object> params;
	
	public FileUpLoadAsyncTask() {
		super();
	}

	/**
	 * The no-argument constructor leaves all three fields null.
	 */
	public FileUpLoadAsyncTask(Context context, File uploadFile, Map<String, Object> entity) {
		super();
		this.mContext = context;
		this.mFile = uploadFile;
		this.params = entity; 
	}


    @Override
    protected String doInBackground(File... params) {
    	return null;
    }


    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
        
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
