package com.raldanor.core.tools;

import com.raldanor.core.Core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class Management {

	/**
	 * Gets the PID of the Java Virtual Environment. This can be used for process
	 * management.
	 * 
	 * @return PID
	 */
	public static int PID() {
		// Expects the runtime name in the form "pid@host". Any other form makes parseInt throw.
		return Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
	}

	/**
	 * Gets the size of memory that the Java Virtual Environment has access to.
	 * 
	 * @return Total Heap Size
	 */
	public static long GetHeap() {
		return Runtime.getRuntime().totalMemory();
	}

	/**
	 * Gets the free size of memory that the Java Virtual Environment has access to.
	 * 
	 * @return Free Heap Size
	 */
	public static long GetFreeHeap() {
		return Runtime.getRuntime().freeMemory();
	}

	/**
	 * Gets the maximum size of memory that the Java Virtual Environment can access.
	 * 
	 * @return Max Heap Size
	 */
	public static long GetMaxHeap() {
		return Runtime.getRuntime().maxMemory();
	}

	/**
	 * Gets the amount of memory currently used by the application.
	 * 
	 * @return The used memory size of the program.
	 */
	public static long GetMemory() {
		// On any platform other than Windows this always returns 0.
		long result = 0;

		if (Core.Platform().equals("windows")) {
			String command = "powershell -command \"wmic process where processid=" + PID() + " get WorkingSetSize\"";
			try {
				Process process = Runtime.getRuntime().exec(command);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				String resultFromApp = "";
				while ((line = reader.readLine()) != null)
					resultFromApp += line;

				reader.close();

				// All non-digits are stripped, so the header and whitespace disappear and only the
				// number remains. Empty output makes parseLong throw NumberFormatException, which
				// is not caught here.
				resultFromApp = resultFromApp.replaceAll("[^0-9]", "");

				result = Long.parseLong(resultFromApp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Gets the amount of memory the system has.
	 *
	 * @return The size of the system's memory.
	 */
	public static long GetSystemMemory() {
		long result = 0;

		// Returns 0 on platforms other than Windows.
		if (Core.Platform().equals("windows")) {
			String command = "powershell -command \"wmic MemoryChip get Capacity\"";
			try {
				Process process = Runtime.getRuntime().exec(command);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				String resultFromApp = "";
				while ((line = reader.readLine()) != null)
					resultFromApp += line;

				reader.close();

				// Lines are joined without separators and then split on spaces. Entry 0 is the
				// header, and empty entries from repeated spaces are skipped.
				String[] sizes = resultFromApp.replaceAll("\r", "").split(" ");

				// Skip the header entry and sum the capacity of each memory chip
				for (int i = 1; i < sizes.length; i++) {
					if (!sizes[i].equals("")) {
						result += Long.parseLong(sizes[i].replaceAll("[^0-9]", ""));
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Gets the amount of system memory currently free.
	 * 
	 * @return The free memory size of the system.
	 */
	public static long GetFreeSystemMemory() {
		long result = 0;

		if (Core.Platform().equals("windows")) {
			String command = "powershell -command \"Get-CIMInstance Win32_OperatingSystem | Select FreePhysicalMemory,TotalVisibleMemory\"";
			try {
				Process process = Runtime.getRuntime().exec(command);
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				String resultFromApp = "";
				while ((line = reader.readLine()) != null)
					resultFromApp += line;

				reader.close();

				resultFromApp = resultFromApp.replaceAll("[^0-9]", "");

				// FreePhysicalMemory is reported in kilobytes, so it is scaled to bytes. For
				// example, 2048 becomes 2,097,152.
				result = Long.parseLong(resultFromApp) * 1024;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

}
