/*
 * Turns image files into OpenGL textures in two steps. Prepare decodes the image on a worker
 * thread into a direct RGBA buffer and adds the id to TextureLoad.needLoaded. LoadTexture then
 * uploads that buffer on the thread that owns the GL context. The static textures map keys
 * instances by id: loadToMap registers a texture and starts the thread that runs Prepare. Destroy
 * only queues the id on needDestroyed, and GLDestroy frees the GL object. A second map,
 * dynLoadList, holds deferred entries that LoadFromList turns into loadToMap calls, and urlToMap
 * either starts a download or lists a cached copy.
 */
package com.raldanor.core;

import com.raldanor.core.reqs.TextureLoad;
import com.raldanor.core.reqs.URLTextureThread;
import com.raldanor.core.tools.Fs;
import com.raldanor.core.tools.ThreadManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class Texture {
	
	/**
	 * Prefix for cached file names; paths are built by plain string concatenation, so any
	 * directory separator has to be part of this value.
	 */
	public static String textureCache = "";

	private String coreID = "";
	
	private int id;
	
	public int width, height;
	
	/**
	 * ready turns true at the end of a successful Prepare, and loaded turns true after LoadTexture
	 * has uploaded the pixels.
	 */
	public boolean ready = false;
	public boolean loaded = false;
	
	/**
	 * RGBA bytes filled by Prepare and dropped once LoadTexture has uploaded them.
	 */
	ByteBuffer pixels;
	
	boolean smooth = false;
	
	String fileName = "";
	boolean isOutsideOfClass = false;
	
	public Texture(String coreID, String fileName, boolean isOutsideOfClass, boolean filter) {
		
		this.coreID = coreID;
		this.fileName = fileName;
		this.isOutsideOfClass = isOutsideOfClass;
		smooth = filter;
	}
	
	public void Prepare() {
		
    	try {
    		BufferedImage bi;
    		// A true flag reads a filesystem path; otherwise the name is resolved as a classpath
    		// resource from the root, hence the leading slash.
    		if (isOutsideOfClass) {
    			bi = ImageIO.read(new File(fileName));
    		} else {
    			bi = ImageIO.read(Options.class.getResource("/" + fileName));
    		}
			// ImageIO.read returns null for a format it cannot decode, so this line throws and the
			// catch queues the texture for destruction.
			width = bi.getWidth();
			height = bi.getHeight();
			
			int[] pixels_raw = bi.getRGB(0, 0, width, height, null, 0, width);
			
			// pad to a square buffer
			int _width = width, _height = height;
			// The padded side is the larger dimension, for example 64x32 becomes 64x64, giving a
			// buffer of 64*64*4 = 16384 bytes.
			if (_width > _height) {
				_height = _width;
			}
			if (_height > _width) {
				_width = _height;
			}
			
			pixels = BufferUtils.createByteBuffer(_width * _height * 4);
			
			for (int i = 0; i < _width; i++) {
				for (int j = 0; j < _height; j++) {
					int pixel = 0;
			        // An index past the end of pixels_raw throws here, and pixel stays 0, which is
			        // transparent black.
			        try{
			            pixel = pixels_raw[i * _width + j]; 
			        }
					catch (Exception e) {
						// outside the source image, leave as transparent padding
					} 
					
			        // getRGB packs each pixel as ARGB, so the bytes are reordered to R, G, B, A to
			        // match GL_RGBA with GL_UNSIGNED_BYTE.
			        pixels.put((byte) ((pixel >> 16) & 0xFF)); 
			        pixels.put((byte) ((pixel >> 8) & 0xFF)); 
			        pixels.put((byte) (pixel & 0xFF)); 
			        pixels.put((byte) ((pixel >> 24) & 0xFF));
			    }
			}
			
			// Flip sets the limit to the bytes written and rewinds the position, so glTexImage2D
			// reads from the start.
			pixels.flip();
			
			ready = true;
			
			bi = null;
			pixels_raw = null;
			
			// The id is queued only after the buffer is complete and ready is set, because the
			// queue hands it to the GL-thread upload.
			TextureLoad.needLoaded.add(coreID);
		} catch (Exception e) {
			e.printStackTrace();
			DestroyTexture(coreID);
		}
	}
	
    public void LoadTexture() { // needs to be done on main thread.
    
	// Must follow a successful Prepare, since it reads width, height and pixels.
	id = GL11.glGenTextures(); //Generate texture ID
	
	GL11.glBindTexture(GL11.GL_TEXTURE_2D, id); //Bind texture ID
	
	GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);

	// With filtering on, mipmaps are built from level 0 and minification is trilinear;
	// magnification stays nearest in both branches.
	if (smooth) {
		GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR_MIPMAP_LINEAR);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
	} else {
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
	}
	// glTexImage2D copies the data into GL, so the client buffer can be released.
	pixels = null;
	
	loaded = true;
    }
    
    public void bind() {
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
    }
    
    public String ID() {
    	return coreID;
    }
    
    public void Destroy() {
    	TextureLoad.needDestroyed.add(coreID);
    }
    
    public void GLDestroy() {
    	GL11.glDeleteTextures(id);
    }
    
    //static methods here...
    
    public static Map<String, Texture> textures = new HashMap<String, Texture>();
    
    public static void loadToMap(String id, String path) {
    	loadToMap(id, path, false);
    }
    
    public static void loadToMap(String id, String path, boolean filter) {
    	loadToMap(id, path, false, filter);
    }
    
    public static void loadToMap(String id, String path, boolean outsideJar, boolean filter) {
    	
    	if (outsideJar) {
    		final Texture texture = new Texture(id, new File(path).getAbsoluteFile().toString(), outsideJar, filter);
    		// The map entry is put before the thread starts, so a failing Prepare can find it
    		// through DestroyTexture; an existing entry with the same id is replaced.
    		textures.put(id, texture);
    		ThreadManager.Start(ThreadManager.Create(new Thread(new Runnable() {
				public void run() {
					texture.Prepare();
				}
			})));
    	} else {
	    	// The resource is copied into the cache under a name with slashes turned into dots,
	    	// for example "img/a.png" becomes textureCache + "img.a.png". The texture then reads
	    	// that file, which is why true is passed.
	    	Fs.ExportResource(path, textureCache + path.replaceAll("/", "."));
	    	
	    	path = textureCache + path.replaceAll("/", ".");
	    	
	    	final Texture texture = new Texture(id, path, true, filter);
	    	
	    	textures.put(id, texture);
	    	
	    	ThreadManager.Start(ThreadManager.Create(new Thread(new Runnable() {
				public void run() {
					texture.Prepare();
				}
			})));
    	}
    }
    
    public static void urlToMap(String id, String path) {
    	urlToMap(id, path, true);
    }
    
    public static void urlToMap(String id, String path, boolean filter) {
    	Analytics.Log("Loading Texture from URL");
    	try {
    		// Cached downloads sit beside a ".texMeta" file holding the timestamp used for expiry.
    		String fileLoc = textureCache  + "com.raldanor.core.URLDOWNLOAD." + id + ".png";
	    	
	    	boolean needsDownload = false;
	    	
	    	if (!new File(fileLoc).exists()) {
	    		needsDownload = true;
	    	}
	    	
	    	// A download is needed when either file is missing, the stamp cannot be parsed, or it
	    	// is more than 86400000 ms (24 hours) old. For example, a stamp t is refetched at t +
	    	// 86400001.
	    	if (!new File(fileLoc + ".texMeta").exists()) {
	    		needsDownload = true;
	    	} else { // if meta data is expired.
	    		try {
		        	long time = Long.parseLong(Fs.ReadText(new File(fileLoc + ".texMeta")));
		        	if (System.currentTimeMillis() > time + 86400000) { // 1 day of caching.
		        		needsDownload = true;
		        	}
	    		} catch (Exception e) {
	    			System.err.println("[TEXTURE ERROR] Failed to read meta data for downloaded file");
	    			e.printStackTrace();
	    			needsDownload = true;
	    		}
	    	}
	    	
	    	if (needsDownload) {
	    		Analytics.Log("Downloading Texture "+id);
	    		Runnable r = new URLTextureThread(path, id, filter);
	    		ThreadManager.Start(ThreadManager.Create("TextureThread_LOAD_"+id, new Thread(r)));
	    	} else { // not needed, load normally
	    		// A fresh cache is only listed with outsideJar true, so it loads from disk when
	    		// LoadFromList is later called for this id.
	    		AddToLoadList(id, fileLoc, true, filter);
	    	}
    	} catch (Exception e) {
    		// Failures are only logged; nothing is registered.
    		Analytics.Log("Something went wrong loading " + id + " from url");
    	}
    }
    
    public static void DestroyTexture(String id) {
    	// Ids not in the map are ignored.
    	if (textures.get(id) != null) {
    		textures.get(id).Destroy();
    	}
    }
    
    public static boolean LoadFromList(String id) {
    	// Returns false when the id has no listed entry; otherwise the entry is loaded again
    	// through loadToMap.
    	if (InLoadList(id)) {
    		LoadEntry entry = dynLoadList.get(id);
    		loadToMap(entry.ID(), entry.FileLocation(), entry.OutsideJar(), entry.Filter());
    		return true;
    	}
    	return false;
    }
    
    public static boolean InLoadList(String id) {
    	if (dynLoadList.containsKey(id)) {
    		return true;
    	}
    	return false;
    }
    
    public static void AddToLoadList(String id, String fileLocation) {
    	AddToLoadList(id, fileLocation, false, false);
    }
    
    public static void AddToLoadList(String id, String fileLocation, boolean filter) {
    	AddToLoadList(id, fileLocation, false, filter);
    }
    
    public static void AddToLoadList(String id, String fileLocation, boolean outsideJar, boolean filter) {
    	dynLoadList.put(id, new LoadEntry(id, fileLocation, outsideJar, filter));
    }
    
    /**
     * Queues destruction for every listed id that has a texture in the map; the list entries
     * themselves are kept.
     */
    public static void UnloadListedTextures() {
    	for (Map.Entry<String, LoadEntry> me : dynLoadList.entrySet()) {
		    	Texture.DestroyTexture(me.getKey());
	    }
    }
    
    
    /**
     * Deferred load entries keyed by id; adding the same id again replaces the earlier entry.
     */
    private static HashMap<String, LoadEntry> dynLoadList = new HashMap<String, LoadEntry>();
    
    private static class LoadEntry {
    
    	String id;
    	String fileLocation;
    	boolean outsideJar;
    	boolean filter;
    	
    	private LoadEntry(String id, String fileLocation, boolean outsideJar, boolean filter) {
    		this.id = id;
    		this.fileLocation = fileLocation;
    		this.outsideJar = outsideJar;
    		this.filter = filter;
    	}
    	
    	private String ID() {
    		return id;
    	}
    	
    	private String FileLocation() {
    		return fileLocation;
    	}
    	
    	private boolean OutsideJar() {
    		return outsideJar;
    	}
    	
    	private boolean Filter() {
    		return filter;
    	}
    	
    }
    
}
