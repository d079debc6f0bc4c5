/*
 * Restores a saved login on a worker thread. It reads the serialized account file under
 * Options.homePATH, fills the first three Account.accountDetails slots and asks Account for the
 * user's data. Slot 6 and Login.loginFailed then decide the outcome. On failure the file is
 * deleted, the menu woken and all details cleared. On success the three fields are written back
 * and the window and UI index are set for the launcher. With no saved file the interactive login
 * starts, and the same check still runs afterward.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.RenderObjects;
import com.raldanor.core.window.Window;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.IsThisYou;
import com.raldanor.src.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Restores the saved login from disk and continues into the launcher,
 * or resets the login menu when the saved login is no longer valid.
 *
 */
final class SavedLoginLoader implements Runnable {
	
	private LoginMenu menu;
	
	SavedLoginLoader(LoginMenu menu){
		this.menu = menu;
	}
	
	@Override
	public final void run(){
	
		  if(!new File(Options.homePATH + "acc").exists()){
			  Login.startLogin();
		  }else{
		  try{
			  
			  File file = new File(Options.homePATH + "acc");
			  ObjectInputStream input = new ObjectInputStream(new FileInputStream(file));
			  // The file holds a serialized String array whose first three entries are used; a
			  // shorter array throws, and the exception is only printed.
			  String[] details = (String[]) input.readObject();
			  input.close();
			  
			  Account.accountDetails[0] = details[0];
			  Account.accountDetails[1] = details[1];
			  Account.accountDetails[2] = details[2];
			  System.out.println(Account.accountDetails[0]);
			  IsThisYou.show = false;
			  Account.getUserData();
			  }catch(Exception e){
				  e.printStackTrace();
			  }
		  }
		  
		  // The status left showing is the second message, because it overwrites the first after
		  // menu.Wake returns.
		  if(Account.accountDetails[6] == null || Login.loginFailed == true){
			  Login.loginStatus = "Account data missing";
			  Fs.ForceRemove(new File(Options.homePATH + "acc"));
				menu.Wake();
				Login.loginStatus = "Your saved login info is no longer valid";
				for(int i = 0; i < Account.accountDetails.length; i++){
					Account.accountDetails[i] = null;
				}
		  }else{
			  // Only slots 0 to 2 are saved, the same three that are read back on the next start.
			  String[] details = new String[3];
			  details[0] = Account.accountDetails[0];
			  details[1] = Account.accountDetails[1];
			  details[2] = Account.accountDetails[2];
			  try{
				  File file = new File(Options.homePATH + "acc");
				  ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(file));
				  output.writeObject(details); 
				  output.close();
				  }catch(Exception e){
					  e.printStackTrace();
				  }
			  WindowManager.window.setWindowSize(1280, 720);
			  // Index 2 is chosen when the running version differs from the last one played,
			  // otherwise index 0.
			  if(Options.applicationVersion.equals(Core.lastVersionPlayed) == false){
				  UI.index = 2;
			  }else{
				  UI.index = 0;
			  }
			  RenderObjects.useMaps = true;
		  }
	}

}
