/*
 * Static helpers that store single values in a named private SharedPreferences file and whole
 * Serializable objects in a private app file of the given name. Each call fetches the preferences
 * again, and each put commits before returning. Object reads and writes log failures instead of
 * throwing, so a failed load returns null and a failed save gives the caller no sign.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PrefsStorage {
	
	
	private static SharedPreferences getPrefs(Context context,String file){
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences.Editor getEditor(Context context,String file){
		return getPrefs(context,file).edit();
	}
	
	public static Object loadObject(Context context,String file){
		return readObject(context,file);
	}

	public static int getInt(Context context,String file,String key,int defaultValue) {
		return getPrefs(context,file).getInt(key,defaultValue);
	}
	
	public static boolean getBoolean(Context context,String file,String key,boolean defaultValue) {
		return getPrefs(context,file).getBoolean(key, defaultValue);
	}

	public static String getString(Context context,String file,String key)
	{
		// Null when the key is absent. getLong returns 0 in that case.
		return getPrefs(context,file).getString(key,null);
	}
	public static long getLong(Context context,String file,String key) {
		return getPrefs(context,file).getLong(key,0L);
	}
	
	public static void saveObject(Context context,String file,Object object){
		writeObject(context,file, object);
	}
	
	/**
	 * Note the argument order: value comes before key, unlike in the getters.
	 */
	public static void putString(Context context,String file,String value,String key) {
		SharedPreferences.Editor editor = getEditor(context,file);
		editor.putString(key, value);
		commit(editor);
	}
	
	public static void putBoolean(Context context,String file,boolean value,String key) {
		SharedPreferences.Editor editor = getEditor(context,file);
		editor.putBoolean(key, value);
		commit(editor);
	}
	
	public static void putInt(Context context,String file,int value,String key) {
		SharedPreferences.Editor editor = getEditor(context,file);
		editor.putInt(key, value);
		commit(editor);
	}
	
	public static void putLong(Context context,String file,long value,String key) {
		SharedPreferences.Editor editor = getEditor(context,file);
		editor.putLong(key, value);
		commit(editor);
	}
	
	private static FileOutputStream openOutput(Context context,String file) throws FileNotFoundException {
		return context.openFileOutput(file, Context.MODE_PRIVATE);
	}
	
	private static FileInputStream openInput(Context context,String file)throws FileNotFoundException
	{
		return context.openFileInput(file);
	}
	
	/**
	 * commit writes synchronously, and its boolean result is dropped.
	 */
	private static void commit(SharedPreferences.Editor editor){
		editor.commit();
	}
	
	/**
	 * Opening with MODE_PRIVATE replaces the existing file contents. The finally block closes the
	 * streams whether or not writing fails.
	 */
	private static void writeObject(Context context,String file,Object object)
	{
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		
		try {
			fos = openOutput(context,file);
			out = new ObjectOutputStream(fos);
			out.writeObject(object);
		} catch (Exception e) {			
			Logger.error(e.getMessage());
		}finally{
			PrefsStorage.closeQuietly(null, fos);
			PrefsStorage.closeQuietly(null, out);
		}
	}
	
	/**
	 * Returns the deserialized object, or null when the file is missing or cannot be read. The
	 * failure is logged with the text of the original exception.
	 */
	private static Object readObject(Context context,String file)
	{
		ObjectInputStream in = null;
		Object object = null;
		FileInputStream fis = null;
		try {
			fis = openInput(context,file);
			in = new ObjectInputStream(fis);			
			object = in.readObject();
		}catch(Exception e){
			try {
				throw new Exception(e+"");
			} catch (Exception e1) {
				Logger.error(e1.getMessage());
			}
		}finally
		{
			// Closing the object stream also closes the file stream under it. If the object stream
			// was never created, the file stream is closed directly.
			PrefsStorage.closeQuietly(in == null ? fis : in, null);
		}
		return object;
	}
	
	 
	
	/**
	 * Each stream is closed in its own try, so a failure closing the input still lets the output
	 * be flushed and closed. Errors are printed, not rethrown.
	 */
	private static void closeQuietly(InputStream input, OutputStream output) {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		try {
			if (output != null) {
				output.flush();
				output.close();
				
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}


}
