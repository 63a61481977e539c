/*
 * Checked exception whose optional mE holds an underlying throwable; constructors fold its class
 * name and message into this message, and printStackTrace prints both traces.
 */
package com.melrarel.core;

/**
 * Parent exception for the linphone core library.
 *
 */
public class LinphoneCoreException extends Exception {
	public Throwable mE;
	public LinphoneCoreException(){}
	public void printStackTrace(){
	    super.printStackTrace();
	    if(mE!=null)mE.printStackTrace();
	}
	
	public LinphoneCoreException(String msg){
		super(msg);
	}
	public LinphoneCoreException(Throwable e){
		// Calls e.getClass(), so a null cause throws NullPointerException.
		this(e.getClass().getName() +" " + e.getMessage());
		mE = e;
	}
	public LinphoneCoreException(String str,Throwable e){
		super(str+"caused by ["+e.getClass().getName() +" " + e.getMessage() +"]");
		mE=e;
	}
}
