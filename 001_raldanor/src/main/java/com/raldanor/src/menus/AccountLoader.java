/*
 * Restores a saved login from the "acc" file in the home directory on a worker thread, then either
 * enters the launcher or discards the saved data. If the file exists, run reads a serialized
 * String array, copies its first three entries into Account.accountDetails and calls
 * Account.getUserData; otherwise it calls Login.startLogin. Either way, slot 6 of the shared
 * accountDetails array and Login.loginFailed decide the outcome. enter writes the three entries
 * back and picks the next screen through UI.index.
 */
package com.raldanor.src.menus;

import com.raldanor.core.Account;
import com.raldanor.core.Core;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.Login;
import com.raldanor.core.Options;
import com.raldanor.core.window.WindowManager;
import com.raldanor.core.menus.IsThisYou;
import com.raldanor.src.UI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

final class AccountLoader implements Runnable {

    private LoginMenu menu;

    AccountLoader(LoginMenu m){
        menu = m;
    }

    @SuppressWarnings("Duplicates")
    public final void run() {

        File file = new File(Options.homePATH + "acc");
        if(!file.exists()){
            Login.startLogin();
        }else{
            try {
                File accountDataFile = new File(Options.homePATH + "acc");
                ObjectInputStream ois = new ObjectInputStream(new FileInputStream(accountDataFile)) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        String name = desc.getName();
                        // Only a String array and its String elements may be deserialized; any
                        // other class name in the stream throws InvalidClassException, which the
                        // outer catch prints.
                        if (!String[].class.getName().equals(name) && !String.class.getName().equals(name)) {
                            throw new InvalidClassException(name, "Unexpected class in account file");
                        }
                        return super.resolveClass(desc);
                    }
                };
                // A stored array shorter than three throws here, is caught, and the check below
                // then decides the outcome.
                String[] in;
                try (ois) {
                    in = (String[])ois.readObject();
                }
                // Only three slots are restored here, and slot 6, which is checked below, is not
                // among them.
                Account.accountDetails[0] = in[0];
                Account.accountDetails[1] = in[1];
                Account.accountDetails[2] = in[2];
                IsThisYou.show = false;
                Account.getUserData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached from both branches, including after a read failure, so a null slot 6 or a failed
        // login removes the file and wakes the menu; the second loginStatus assignment is the
        // message that remains.
        if(Account.accountDetails[6] == null || Login.loginFailed){

            Login.loginStatus = "Account data missing";

            File fl = new File(Options.homePATH + "acc");
            Fs.ForceRemove(fl);
            menu.Wake();
            Login.loginStatus = "Your saved login info is no longer valid";

            // Slots are nulled in place, so any code holding this same array reference sees them
            // cleared.
            for(int i = 0; i < Account.accountDetails.length; i++){
                Account.accountDetails[i] = null;
            }

        }else{

            enter();

        }

    }

    /**
     * Saves the session and enters the launcher: the changelog for a new version, else home.
     */
    static void enter() {

        // Only the first three slots are saved; a write failure is only printed, and the screen
        // change still happens.
        String[] accData = new String[3];

        accData[0] = Account.accountDetails[0];
        accData[1] = Account.accountDetails[1];
        accData[2] = Account.accountDetails[2];

        File file = new File(Options.homePATH + "acc");
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
            oos.writeObject(accData);
        } catch (Exception e) {
            e.printStackTrace();
        }


        WindowManager.window.setWindowSize(1280, 720);

        if(!Options.applicationVersion.equals(Core.lastVersionPlayed)){

            UI.index = 2;

        }else{

            UI.index = 0;

        }
    }
}
