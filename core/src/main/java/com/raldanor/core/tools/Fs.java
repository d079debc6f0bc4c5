package com.raldanor.core.tools;

import com.raldanor.core.Boot;
import com.raldanor.core.Options;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.stream.Collectors;

public class Fs {

	/**
	 * Deletes a folder and all of its contents.
	 *
	 * @param directoryToBeDeleted The folder to be deleted.
	 * @return Whether or not the process was successful.
	 */
	public static boolean deleteFolder(File directoryToBeDeleted) {
		boolean fullyDelete = true; // Tracks whether all contents were successfully deleted
		if (directoryToBeDeleted.isDirectory()) { // Check if the input file is a directory
			File[] allContents = directoryToBeDeleted.listFiles(); // Get a list of all files and subdirectories in the
																	// directory
			if (allContents != null) { // Check if the directory could be listed
				for (File file : allContents) { // Iterate through each file or subdirectory in the directory
					boolean deleted = deleteFolder(file); // Recursively call the deleteFolder method for each file or
															// subdirectory to delete it
					if (fullyDelete && !deleted) { // Mark the result as failed if a child could not be deleted
						fullyDelete = false;
					}
				}
			}
		}
		// The returned result reflects only the children. Whether removing this entry itself
		// succeeds is not included.
		ForceRemove(directoryToBeDeleted); // Delete the current file or directory
		return fullyDelete;
	}

	/**
	 * Gets the size of a folder.
	 *
	 * @param directory The folder to get the size of.
	 * @return The size of the input folder.
	 */
	public static long FolderSize(File directory) {
		return GetFolderSize(directory);
	}

	/**
	 * Gets the size of a folder.
	 *
	 * @param directory The folder to get the size of.
	 * @return The size of the input folder.
	 */
	public static long GetFolderSize(File directory) {
		long length = 0;
		try {
			// On a non-directory, listFiles returns null. The exception is swallowed, and the
			// method returns whatever was summed so far.
			for (File file : directory.listFiles()) {
				if (file.isFile())
					length += file.length();
				else if (length <= 100000000000L) // Stop descending once over 100GB
					length += GetFolderSize(file);
			}
		} catch (Exception ignored) {
		}
		return length;
	}

	/**
	 * Force removes a file.
	 *
	 * @param file The file/directory to delete.
	 * @return Whether or not the process was successful.
	 */
	public static boolean ForceRemove(File file) {
		// Calls delete up to 11 times. From the third attempt it sleeps 1 ms between tries, and it
		// returns false after the 11th failure. A non-empty directory cannot be removed this way;
		// use deleteFolder.
		int attempts = 0;
		boolean exit = false;

		while (file.exists() && !exit) {
			file.delete();

			attempts++;

			if (attempts > 2) {
				try {
					Thread.sleep(1); // Wait 1ms
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (attempts > 10) {
					exit = true;
					System.out.println("Failed to delete file " + file.getAbsolutePath());
				}
			}
		}
		return !exit; // If exit, delete failed and returned false or else success
	}

	/**
	 * Save an object to a file.
	 *
	 * @param location The output file.
	 * @param value    The object to save
	 * @throws FileNotFoundException Throws an exception if the file cannot be found.
	 * @throws IOException           Throws an exception if the file cannot be saved.
	 */
	public static void Write(File location, Object value) throws FileNotFoundException, IOException {
		// Parent folders of location are created first. Options.appData is created on every call,
		// whatever location is.
		CreateDirs(location);
		new File(Options.appData).mkdirs();
		try (FileOutputStream fileStream = new FileOutputStream(location); ObjectOutputStream outputStream = new ObjectOutputStream(fileStream)) {
			outputStream.writeObject(value);
		}
	}

	/**
	 * Read an object from a file.
	 *
	 * @param location
	 * @return The read object, or null if it could not be read.
	 */
	public static Object Read(File location) {
		// Returns null when the file is missing, cannot be deserialized or names an unknown class.
		// Errors are printed, not thrown.
		Object object = null;
		if (location.exists())
			try {
				if (location.exists()) {
					try (FileInputStream fileStream = new FileInputStream(location); ObjectInputStream inputStream = new ObjectInputStream(fileStream)) {
						object = inputStream.readObject();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return object;
	}

	/**
	 * Write plain-text to a file.
	 *
	 * @param location
	 * @param text
	 * @return If the action was successful.
	 */
	public static boolean WriteText(File location, String text) {
		CreateDirs(location);
		boolean result = false;
		try {
			FileWriter myWriter = new FileWriter(location);
			myWriter.write(text);
			myWriter.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads a text file as plain-text.
	 *
	 * @param location
	 * @return The read lines.
	 */
	public static String ReadText(File location) {
		// Reads one char at a time with the platform default charset. A missing file gives "", and
		// a failure part way returns the text read so far.
		String result = "";
		try {
			FileReader fr = new FileReader(location);
			int i;
			while ((i = fr.read()) != -1)
				result += (char) i;
			fr.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Create the root folders for a file path.
	 *
	 * @param location
	 * @return If a folder was created.
	 */
	public static boolean CreateDirs(File location) {
		File parentDir = location.getParentFile();
		// Returns false when the parent already exists or there is none. The result of mkdirs is
		// not checked.
		if (parentDir != null && !parentDir.exists()) {
			parentDir.mkdirs();
			return true;
		}
		return false;
	}

	/**
	 * Reads a jar resource file to plain-text.
	 *
	 * @param fileName
	 * @return The read lines.
	 * @throws IOException
	 */
	public static String getResourceFileAsString(String fileName) throws IOException {
		// The leading slash makes the lookup start at the classpath root, not the package of
		// Options. Returns null if the resource does not exist.
		fileName = "/" + fileName;
		try (InputStream is = Options.class.getResourceAsStream(fileName)) {
			if (is == null)
				return null;
			try (InputStreamReader isr = new InputStreamReader(is); BufferedReader reader = new BufferedReader(isr)) {
				return reader.lines().collect(Collectors.joining(System.lineSeparator()));
			}
		}
	}

	public static String JarLocation() {
		String path = Options.appData;
		File jarFile;
		try {
			// The folder containing the code source of Boot, with backslashes turned into "/".
			// Falls back to Options.appData if the URI cannot be parsed.
			jarFile = new File(Boot.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
			path = jarFile.getParentFile().getPath().replace('\\', '/');

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Exports a jar resource file to a chosen destination.
	 *
	 * @param fileName The resource file to export.
	 * @param location The export destination
	 * @return If the export was successful.
	 */
	public static boolean ExportResource(String fileName, String location) {
		fileName = "/" + fileName;
		try {
			// A missing resource makes Files.copy throw, which is caught and gives false.
			Files.copy(Options.class.getResourceAsStream(fileName), new File(location).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Gets the next usable temporary file.
	 *
	 * @return The temporary file.
	 */
	public static File FindOpenTempFile() {
		// Only checks that the name is unused. The file is not created here.
		File file = new File(Options.temp + Tools.RandomSafeChars(24));
		while (file.exists()) {
			file = new File(Options.temp + Tools.RandomSafeChars(24));
		}
		return file;
	}

	/**
	 * Gets the hash of a file.
	 * 
	 * @param file The target file.
	 * @return MD5 Hash
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 */
	public static String MD5Hash(File file) throws NoSuchAlgorithmException, IOException {
		MessageDigest md5Digest = MessageDigest.getInstance("MD5");
		return GetFileChecksum(md5Digest, file);
	}

	private static String GetFileChecksum(MessageDigest digest, File file) throws IOException {
		// Get file input stream for reading the file content
		FileInputStream fis = new FileInputStream(file);

		// Create byte array to read data in chunks
		byte[] byteArray = new byte[1024];
		int bytesCount = 0;

		// Read file data and update in message digest
		while ((bytesCount = fis.read(byteArray)) != -1) {
			digest.update(byteArray, 0, bytesCount);
		}

		// close the stream; We don't need it now.
		fis.close();

		// Get the hash's bytes
		byte[] bytes = digest.digest();

		// Convert the hash bytes to a hexadecimal string
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps the last two so leading
			// zeros survive. For example, 0x0a becomes "10a", then "0a". MD5 yields 16 bytes, so
			// the result has 32 characters.
			sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
		}

		// return complete hash
		return sb.toString();
	}

}
