/*
 * Keeps one shared instance per process that holds recorded errors, a package blacklist and a
 * force-camera flag, serialized to an app-private file so they survive restarts. getDiagnostic
 * restores it from that file or builds a new one. Callers then probe the camera, list and stop
 * running processes, and build a text report. Changes reach the file only through persist, and the
 * transient context, ActivityManager and camera fields are refilled after reading.
 */
package evtaza.flash.light.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Diagnostic implements Serializable {
	/**
	 * Name of the private file that both getDiagnostic and persist use.
	 */
	private static final String DIAG_PATH = "8175216909329976012L";
	/**
	 * Must stay fixed for files already written to read back; a changed value makes readObject
	 * fail, and a fresh instance is built instead.
	 */
	private static final long serialVersionUID = 8175216909329976012L;
	private static Diagnostic instance;
	private transient Build mBuild = new Build();
	private transient List<ActivityManager.RunningAppProcessInfo> mAppInfos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
	private transient Context mContext;
	private transient Camera mCamera;
	private transient Camera.Parameters mParams;
	private transient ActivityManager am;
	/**
	 * Only errors, blackList and forceUseCamera are written to the file.
	 */
	private List<String> errors = new ArrayList<String>();
	private List<String> blackList = new ArrayList<String>();
	private boolean forceUseCamera;
	
	private Diagnostic(Context context){
		if(context == null){
			throw new NullPointerException("Context cannot be null");
		}
		mContext = context;
		am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
	}
	
	public Build getBuild(){
		return mBuild;
	}
	
	/**
	 * Returns false for a name already listed, so the list holds no duplicates; the change lives
	 * only in memory until persist.
	 */
	public boolean setBlack(String pname){
		if(blackList == null){
			blackList = new ArrayList<String>();
		}
		if(blackList.contains(pname)){
			return false;
		}
		else{
			return blackList.add(pname);
		}
	}
	
	
	public static Diagnostic getDiagnostic(Context context){
		if(instance == null){
			ObjectInputStream in = null;
			try{
				in = new ObjectInputStream(context.openFileInput(DIAG_PATH));
				// readObject bypasses the private constructor, so the transient fields arrive null
				// and are filled below.
				instance = (Diagnostic)in.readObject();
				instance.mContext = context;
				instance.am = (ActivityManager)instance.mContext.getSystemService(Context.ACTIVITY_SERVICE);
				instance.mAppInfos = instance.am.getRunningAppProcesses();
				instance.mBuild = new Build();
				// Data saved without the lists reads them back as null, so fresh ones stand in.
				if(instance.errors == null){
					instance.errors = new ArrayList<String>();
				}
				if(instance.blackList == null){
					instance.blackList = new ArrayList<String>();
				}
			}catch(StreamCorruptedException ex){
				ex.printStackTrace();
			}catch(FileNotFoundException ex){
				ex.printStackTrace();
			}catch(IOException ex){
				ex.printStackTrace();
			}catch(ClassNotFoundException ex){
				ex.printStackTrace();
			}catch(Exception ex){
				ex.printStackTrace();
			}finally{
				if(in != null){
					try{
						in.close();
					}catch(IOException ex){
						ex.printStackTrace();
					}
				}
			}
		}
		
		// Any read failure, including the missing file on a first run, ends here with an empty
		// instance.
		if(instance == null){
			instance = new Diagnostic(context);
		}
		
		return instance;
	}
	
	public boolean isCameraAvailable(){
		if(mCamera == null){
			try{
				mCamera = Camera.open();
				mParams = mCamera.getParameters();

				List<String> flashModes = mParams.getSupportedFlashModes();
				// Checks for "torch", unlike the "on" mode that UnderCommonLed looks for, and
				// records a dated message when it is absent.
				if (flashModes.contains("torch")) {
					return true;
				}
				else{
					writeError(new Date() + " Camera doesnt have a flash LED");
					return false;
				}
			}	
			catch(Exception ex){
				ex.printStackTrace();
				writeError(new Date() + " Cannot get camera");
				return false;
			}
			finally{
				// The camera is released in every case, so mCamera is null again on each later
				// call.
				if(mCamera != null){ 
					mCamera.release();
					mCamera = null;
				} 
			}
		}
		else{
			return true;
		}
	}
	
	public List<ActivityManager.RunningAppProcessInfo> getRunningApps(){
		// Replaces mAppInfos with a fresh system list, which kill then searches.
		mAppInfos.clear();
		
		if(am == null){
			am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		}
		mAppInfos = am.getRunningAppProcesses();
		
		return mAppInfos;
	}
	
	public boolean kill(int pid){
		// Works from the list saved by the last getRunningApps or getDiagnostic call, so a new
		// instance that has called neither finds nothing.
		if(mAppInfos == null || mAppInfos.size() < 1){
			return false;
		}
		
		ActivityManager.RunningAppProcessInfo target = null;
		for(ActivityManager.RunningAppProcessInfo app :mAppInfos){
			if(app.pid == pid){
				target = app;
				break;
			}
		}
		
		if(target == null || target.pkgList.length < 1){
			return false;
		}
		
		// Only the first package in the process's list is passed to restartPackage.
		am.restartPackage(target.pkgList[0]);
		
		// The kill succeeded only if the process is gone from the refreshed list
		getRunningApps();
		for(ActivityManager.RunningAppProcessInfo app:mAppInfos){
			if(app.processName.equalsIgnoreCase(target.processName)){
				return false;
			}
		}
		
		return true;
	}
	
	public void killBlacklist(){
		if(am == null){
			am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		}
		
		// Stops each listed package whether or not it is running.
		for(String pkg:blackList){
			am.restartPackage(pkg);
		}
	}
	
	public void persist(){
		// Writes only when an instance exists, and always writes that shared instance rather than
		// this object.
		if(instance != null){
			ObjectOutputStream stream = null;
			try {
				stream = new ObjectOutputStream(mContext.openFileOutput(DIAG_PATH, Context.MODE_PRIVATE));
				if(instance == null)
					instance = new Diagnostic(mContext);
				stream.writeObject(instance);
			}catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}catch (IOException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	public void setForceUseCamera(boolean forceUseCamera) {
		this.forceUseCamera = forceUseCamera;
	}

	public boolean isForceUseCamera() {
		return forceUseCamera;
	}
	

	public List<String> getErrors() {
		if(errors == null){
			errors = new ArrayList<String>();
		}
		return errors;
	}
	
	public boolean writeError(String error){
		if(errors == null){
			errors = new ArrayList<String>();
		}
		return errors.add(error);
	}
	
	/*
	 * Builds a report with device info, the blacklist and the recorded errors.
	 */
	public StringBuilder prepareEmailContent(){
		StringBuilder builder = new StringBuilder();
		builder.append(Build.DEVICE).append("\n");
		builder.append(Build.MANUFACTURER).append("\n");
		builder.append(Build.MODEL).append("\n");
		builder.append(Build.PRODUCT).append("\n");
		builder.append(Build.TYPE).append("\n");
		builder.append("\n").append("\n");
		// The blank lines separate the device, blacklist and error sections; getDiagnostic has
		// already replaced any list read back as null.
		for(String bl:blackList){
			builder.append(bl).append("\n");
		}
		
		builder.append("\n").append("\n");
		for(String err:errors){
			builder.append(err).append("\n");
		}
	
		return builder;
	}
}
