/*
 * Keeps a static registry of threads, each wrapped in a ThreadContainer with a name and keyed by a
 * random integer id that Create returns. Start and IsAlive look a thread up by that id. IsAlive
 * only queues dead ids in removeThreads. AliveThreads counts the live entries and then deletes the
 * queued ids, so dead threads leave the map only when AliveThreads runs, directly or through
 * Closed. Both collections are static, so every caller shares one registry.
 */
package com.raldanor.core.tools;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

public class ThreadManager {
    
    private static HashMap<Integer, ThreadContainer> threads = new HashMap<Integer, ThreadContainer>();
    private static ArrayList<Integer> removeThreads = new ArrayList<Integer>();
    
    public static int Create(Thread thread) {
        return Create("Un-Named Thread", thread);
    }
    
    public static int Create(String name, Thread thread) {
        int id;
        // Draws ids until one is free. Math.round of random()*1000000 can give any value from 0 to
        // 1000000 inclusive, and an id stays taken while its entry is in the map.
        for(id = (int)Math.round(Math.random()*1000000); threads.get(id) != null; id = (int)Math.round(Math.random()*1000000));
        threads.put(id, new ThreadContainer(name, thread));
        return id;
    }
    
    public static void Start(int id) {
        if(threads.get(id) == null) {
            System.out.println("A thread with the id of " + id + "does not exist");
        }
        else
            threads.get(id).Start();
    }
    
    public static boolean IsAlive(int id) {
        boolean val = false;
        if(threads.get(id) != null) {
            val = threads.get(id).IsAlive();
            // A dead id is queued rather than removed here because AliveThreads calls this while
            // iterating the map, and removing it then would disturb that iteration.
            if(!val)
                removeThreads.add(id);
        }
        return val;
    }
    
    public static int AliveThreads() {
        int val = 0;
        try {
            for(Map.Entry<Integer, ThreadContainer> entry : threads.entrySet()) {
                if(IsAlive(entry.getKey()))
                    val++;
            }
        }
        catch(ConcurrentModificationException e) {}
        
        // Queued ids are removed only after the loop has finished. The list is then cleared so the
        // next call starts with no leftover ids.
        for(int i = 0; i < removeThreads.size(); i++) {
            if(removeThreads.get(i) != null)
                threads.remove(removeThreads.get(i));
        }
        removeThreads.clear();
        return val;
    }
    
    public static String[] Names() {
        int i = 0;
        // Names come out in HashMap iteration order, which is not creation order and does not line
        // up with the ids.
        String[] names = new String[threads.size()];
        for(Map.Entry<Integer, ThreadContainer> entry : threads.entrySet()) {
            names[i] = entry.getValue().Name();
            i++;
        }
        return names;
    }
    
    /**
     * Goes through AliveThreads, so a call also prunes dead entries. It returns true when the
     * registry is empty.
     */
    public static boolean Closed() {
        boolean val = true;
        if(AliveThreads() > 0)
            val = false;
        return val;
    }
    
}
