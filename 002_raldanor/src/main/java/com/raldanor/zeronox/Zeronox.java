/*
 * Static front end over a SoundManager: init builds the manager with exponential distance
 * attenuation and a listener at the origin, and add loads a sound buffer by id and can attach a
 * playable source. The Play, Pause and Stop calls act on sources by id. init must run first,
 * because every other method dereferences the shared soundMgr.
 */
package com.raldanor.zeronox;

import static org.lwjgl.openal.AL11.AL_EXPONENT_DISTANCE;

import java.util.ArrayList;

import org.joml.Vector3f;

public class Zeronox {
    private static SoundManager soundMgr;
    private static ArrayList<String> removeSounds = new ArrayList<>();
    public Zeronox() {
    }
    public static void init() {
        try {
            soundMgr = new SoundManager();
            soundMgr.init();
            soundMgr.setAttenuationModel(AL_EXPONENT_DISTANCE);
        } catch (Exception e) {
            e.printStackTrace();
            // If audio fails to start, the whole process ends with status 1.
            System.exit(1);
        }
        ListenerLocation(0, 0, 0);
    }
    public static void update(){
        ArrayList < String > finished = new ArrayList < > ();
        // Finished ids are gathered first and removed in a second pass, so the list is not changed
        // while it is being scanned.
        for (int i = 0; i < Zeronox.removeSounds.size(); i++) {
            if (!Zeronox.soundMgr.getSoundSource(Zeronox.removeSounds.get(i)).isPlaying()) {
                finished.add(Zeronox.removeSounds.get(i));
            }
        }
        for (int i = 0; i < finished.size(); i++) {
            for (int s = 0; s < Zeronox.removeSounds.size(); s++) {
                if (finished.get(i) == Zeronox.removeSounds.get(s)) {
                    Zeronox.removeSounds.remove(s);
                }
            }
        }
    }
    public static void ListenerLocation(float x, float y, float z){
        soundMgr.setListener(new SoundListener(new Vector3f(x, y, z)));
    }
    public static String add(String id, String fileLocation, boolean keep){
        try {
            if(!fileLocation.startsWith("/")){
                fileLocation = "/" + fileLocation;
            }
            // An existing buffer under the same id is reused, so a new SoundBuffer is built only
            // for an id that is not yet known.
            SoundBuffer buffer = soundMgr.getSoundBuffer(id);
            if(buffer == null){
                buffer = new SoundBuffer(fileLocation);
            }
            soundMgr.addSoundBuffer(id, buffer);
            if(keep){
                // A random suffix from 0 to 100000 gives each kept source its own key, for example
                // step becomes step48213; callers must pass the returned id to PlayKeep.
                id += String.valueOf(Math.round(Math.random() * 100000));
                SoundSource source = new SoundSource(false, false);
                source.setBuffer(buffer.getBufferId());
                soundMgr.addSoundSource(id, source);
            }
            System.out.println("Loaded " + id);
        } catch (Exception e) {
            System.out.println("Could not load sound:" + id);
            e.printStackTrace();
        }
        // On failure the id is still returned, so its value does not show whether loading worked.
        return id;
    }
    public static String add(String id, String fileLocation){
        return add(id, fileLocation, false);
    }
    public static void Play(String id){
        soundMgr.playSoundSource(id);
    }
    public static void PlayKeep(String id, float x, float y, float z){
        // The source is positioned before it plays so that attenuation uses the new location; an
        // unknown id only logs an error.
        SoundSource sound = soundMgr.getSoundSource(id);
        if(sound != null){
            sound.setPosition(new Vector3f(x, y, z));
            soundMgr.playSoundSource(id);
        }else{
            System.err.println("Sound " + id + " does not exist");
        }
    }
    public static void Play(String id, float x, float y, float z){
        PlayKeep(id, x, y, z);
    }
    public static void Pause(String id){
        soundMgr.pauseSoundSource(id);
    }
    public static void Stop(String id){
        soundMgr.stopSoundSource(id);
    }
}
