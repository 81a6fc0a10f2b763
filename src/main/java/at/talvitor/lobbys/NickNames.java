/*
 * Assigns random display names taken from the nicknames file and appends a playername,nick record
 * of each assignment to the originalnames file. hasNickname and removeNickname scan those records
 * case-insensitively, and removeNickname rewrites the file through a temp file. Every reading call
 * reassigns the shared static reader.
 */
package at.talvitor.lobbys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Random;

import org.bukkit.Bukkit;

public class NickNames {

	public static File file = Main.nicknames;

	public static FileReader reader;

	/**
	 * Only ensures the nicknames file exists; the originalnames file read below is not created
	 * here.
	 */
	public static void checkFile() {
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * All lines are joined with commas and split again. Lines "Ann,Bob" and "Cy" give
	 * "Ann,Bob,Cy," and three candidates, because split drops the trailing empty piece. An empty
	 * file leaves temp null, so the split throws and null is returned.
	 */
	public static String getRandomNick() {
		checkFile();
		try {
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			String temp = null;
			String read;
			while ((read = br.readLine()) != null) {
				temp = (temp == null ? "" : temp) + read + ",";
			}
			br.close();
			reader.close();
			String[] names = temp.split(",");
			Random rand = new Random();
			int random = rand.nextInt(names.length);
			return names[random];
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Appends a new record on each call, so a player given two nicks has two lines. For an offline
	 * player getPlayer returns null, which fails before anything is written.
	 */
	public static boolean giveNickname(String playername) {
		checkFile();
		try {
			File original = Main.originalnames;
			String nick = getRandomNick();
			Bukkit.getPlayer(playername).setDisplayName(nick);
			@SuppressWarnings("resource")
			FileWriter writer = new FileWriter(original, true);
			BufferedWriter bw = new BufferedWriter(writer);
			bw.write(playername + "," + nick);
			bw.newLine();
			bw.close();
			writer.close();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
	
	public static boolean hasNickname(String playername) throws Exception{
		checkFile();
		File original = Main.originalnames;
		reader = new FileReader(original);
		BufferedReader br = new BufferedReader(reader);
		String[] data;
		boolean flag = false;
		String read;
		while ((read = br.readLine()) != null) {
			data = read.split(",");
			if (playername.equalsIgnoreCase(data[0])) {
				flag = true;
			}
		}
		br.close();
		reader.close();
		return flag;
	}

	/**
	 * Drops every matching line, so duplicates from repeated giveNickname calls are all removed.
	 * With no match the original stays and the temp copy is deleted.
	 */
	@SuppressWarnings("resource")
	public static boolean removeNickname(String playername) {
		checkFile();
		try {
			File original = Main.originalnames;
			reader = new FileReader(original);
			BufferedReader br = new BufferedReader(reader);
			File tempFile = Main.temp_removenick;
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			FileWriter writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			String[] data;
			String read;
			boolean flag = false;
			// copy every line except the player's entry into the temp file
			while ((read = br.readLine()) != null) {
				data = read.split(",");
				if (!playername.equalsIgnoreCase(data[0])) {
					bw.write(read);
					bw.newLine();
				} else {
					flag = true;
				}
			}
			bw.close();
			writer.close();
			br.close();
			reader.close();
			if (flag) {
				original.delete();
				tempFile.renameTo(original);
			} else {
				tempFile.delete();
			}
			return flag;
		} catch (Exception ex) {
			return false;
		}
	}
}
