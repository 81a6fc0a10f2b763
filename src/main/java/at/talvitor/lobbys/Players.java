package at.talvitor.lobbys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This Manager-Class handles the groups and the players in them, stored in the
 * PlayerData-File (one group per line, players separated by commas)
 * 
 */

public class Players {

	// All Writer for FileIO
	private static FileWriter writer;
	private static FileReader reader;

	// the given file to operate with
	private static File file = Main.groups;
	
	/**
	 * Creates the data file on first use so the readers below have a file to open; an IOException
	 * here is ignored and shows up later when the file is opened.
	 */
	private static void checkFile() {
		try {
			if(!file.exists()) {
				file.createNewFile();
			}
		} catch(IOException e) {}
	}

	/**
	 * Adds an Group to the PlayerData-File (Allowing to add Players to the
	 * Group)
	 * 
	 * @param id
	 * @return true if the group was added
	 */
	public static boolean addGroup(String id) {
		checkFile();
		try {
			if(id == null || id.isEmpty()) {
				return false;
			} else if(checkGroupExistance(id)) {
				return false;
			}
			// Append mode keeps the existing lines. A new group is a line holding only its id
			// until players are added to it.
			writer = new FileWriter(file, true);
			BufferedWriter bw = new BufferedWriter(writer);
			bw.write(id);
			bw.newLine();
			bw.close();
			writer.close();
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Returns if the String matches with the existing groups
	 * 
	 * @param id
	 * @return boolean value if String meets an existing group
	 * @throws Exception
	 */
	public static boolean checkGroupExistance(String id) throws Exception {
		checkFile();
		String read;
		String[] data;
		reader = new FileReader(file);
		BufferedReader br = new BufferedReader(reader);
		while((read = br.readLine()) != null) {
			data = read.split(",");
			// Only the first comma-separated field is the group id. Splitting an empty line gives
			// [""], so data[0] always exists.
			if(data[0].equalsIgnoreCase(id)) {
				br.close();
				reader.close();
				return true;
			}
		}
		br.close();
		reader.close();
		return false;
	}

	/**
	 * Returns the group-name of the given player
	 * 
	 * @param playername
	 * @return Groupname
	 */
	public static String getGroup(String playername) {
		checkFile();
		try {
			String read;
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			while((read = br.readLine()) != null) {
				String[] data = read.split(",");
				// The loop starts at 1 so the group id itself is never matched as a player. The
				// first matching line in file order wins.
				for(int i = 1; i < data.length; i++) {
					if(data[i].equalsIgnoreCase(playername)) {
						br.close();
						reader.close();
						return data[0];
					}
				}
			}
			br.close();
			reader.close();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/**
	 * Returns the groups to which the given Player is in
	 * 
	 * @param playername
	 * @return Group-Array to which the given player is in
	 */
	public static String[] getGroups(String playername) {
		checkFile();
		try {
			String read;
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			ArrayList<String> output = new ArrayList<String>();
			while((read = br.readLine()) != null) {
				String[] data = read.split(",");
				// Index 0 is included here, so a group whose id equals the player name is also
				// returned.
				for(int i = 0; i < data.length; i++) {
					if(data[i].equalsIgnoreCase(playername)) {
						output.add(data[0]);
					}
				}
			}
			br.close();
			reader.close();
			// Returns an empty array when nothing matches and null only after an exception.
			return output.toArray(new String[output.size()]);
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Removes a group given by it's name
	 * 
	 * @param id
	 * @return true if the group was found and removed
	 */
	public static boolean removeGroup(String id) {
		checkFile();
		try {
			String read;
			String[] data;
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			boolean flag = false;
			// The file is rewritten through a temp file: every line is copied except the matching
			// group, and the original is replaced only if a line was dropped.
			File tempFile = new File("plugins/Lobbys/temp", "removegroup.pptf");
			if(!(tempFile.exists())) {
				tempFile.createNewFile();
			}
			// Without append, any leftover temp content from an earlier run is truncated.
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			while((read = br.readLine()) != null) {
				data = read.split(",");
				if(!(data[0].equalsIgnoreCase(id))) {
					bw.write(read);
					bw.newLine();
				} else {
					if(!flag) {
						flag = true;
					}
				}
			}
			br.close();
			reader.close();
			bw.close();
			writer.close();
			if(flag) {
				// The target is deleted first because File.renameTo onto an existing file fails on
				// some platforms.
				file.delete();
				tempFile.renameTo(file);
			} else {
				tempFile.delete();
			}
			return flag;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Adds a player to a id-group
	 * 
	 * @param id
	 * @param playername
	 * @return boolean if the player was added to that group
	 */
	public static boolean addPlayer(String id, String playername) {
		checkFile();
		if(id != null && !id.isEmpty()) {
			if(playername != null && !playername.isEmpty())
				try {
					// The group line must exist before the copy loop, or no line matches and
					// nothing is written.
					if(!checkGroupExistance(id)) {
						addGroup(id);
					}
					String read;
					String[] temp;
					boolean flag = false;
					reader = new FileReader(file);
					BufferedReader br = new BufferedReader(reader);
					File tempFile = new File("plugins/Lobbys/temp", "addplayer.pptf");
					writer = new FileWriter(tempFile);
					BufferedWriter bw = new BufferedWriter(writer);
					while((read = br.readLine()) != null) {
						temp = read.split(",");
						if(temp[0].equalsIgnoreCase(id)) {
							if(!checkGroupExistance(id)) {
								addGroup(id);
							}
							// The player goes at the end of the group's line, e.g. "red,Alice"
							// becomes "red,Alice,Bob". Existing names are not checked, so a name
							// can appear twice.
							bw.write(read + "," + playername);
							bw.newLine();
							flag = true;
						} else {
							bw.write(read);
							bw.newLine();
						}
					}
					bw.close();
					writer.close();
					br.close();
					reader.close();
					if(flag) {
						file.delete();
						tempFile.renameTo(file);
					} else {
						tempFile.delete();
					}
					return flag;
				} catch(Exception e) {
					e.printStackTrace();
					return false;
				}
		}
		return false;
	}

	/**
	 * Returns all the players of a specific group
	 * 
	 * @param id
	 * @return array with all players
	 */
	public static String[] getPlayers(String id) {
		checkFile();
		try {
			if(id != null && !id.isEmpty()) {
				String read;
				String[] data = null;
				String[] output = null;
				reader = new FileReader(file);
				BufferedReader br = new BufferedReader(reader);
				while((read = br.readLine()) != null) {
					data = read.split(",");
					if((data[0]).equalsIgnoreCase(id)) {
						int count = 0;
						// A line with only the id leaves output unchanged. The result is null when
						// the group is missing or has no players, and the last matching line wins.
						if(data.length <= 1) {
							continue;
						}
						// For example, "red,Alice,Bob" gives ["Alice", "Bob"].
						output = new String[data.length - 1];
						if(data[1] == null) {
							continue;
						}
						for(int i = 1; i < data.length; i++) {
							output[count] = data[i];
							count++;
						}
					}
				}
				br.close();
				reader.close();
				return output;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes a Player from a specified Group
	 * 
	 * @param id
	 * @param playername
	 * @return boolean value if the action has succeeded
	 */
	public static boolean removePlayer(String id, String playername) {
		checkFile();
		try {
			File tempFile = new File("plugins/Lobbys/temp", "removeplayer0.pptf");
			if(!(tempFile.exists())) {
				tempFile.createNewFile();
			}
			String read;
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			boolean flag = false;
			while((read = br.readLine()) != null) {
				String[] data = read.split(",");
				// Set once the player's field is dropped, so each line is written once
				boolean removed = false;
				for(int i = 1; i < data.length && !removed; i++) {
					if(data[0].equalsIgnoreCase(id)) {
						if(data[i].equalsIgnoreCase(playername)) {
							// This rebuilds the line without field i. For example, removing Alice
							// from "red,Alice,Bob" gives "red,Bob".
							String temp = data[0];
							flag = true;
							removed = true;
							for(int o = 1; o < i; o++) {
								temp = temp + "," + data[o];
							}
							for(int o = i + 1; o < data.length; o++) {
								temp = temp + "," + data[o];
							}
							bw.write(temp);
							bw.newLine();
						}
					}
				}
				if(!removed) {
					bw.write(read);
					bw.newLine();
				}
			}
			br.close();
			reader.close();
			bw.close();
			writer.close();
			if(flag) {
				file.delete();
				tempFile.renameTo(file);
			} else {
				tempFile.delete();
			}
			return flag;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes a specific player from all groups
	 * 
	 * @param playername
	 * @return boolean value if the action has succeeded
	 */
	public static boolean removePlayer(String playername) {
		checkFile();
		try {
			File tempFile = new File("plugins/Lobbys/temp", "removeplayer1.pptf");
			if(!(tempFile.exists())) {
				tempFile.createNewFile();
			}
			String read;
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			boolean flag = false;
			while((read = br.readLine()) != null) {
				String[] data = read.split(",");
				for(int i = 1; i < data.length; i++) {
					if(data[i].equalsIgnoreCase(playername)) {
						String temp = "";
						flag = true;
						for(int o = 0; o < i; o++) {
							if(i == data.length - 1) {
								if(o + 1 < i) {
									temp = temp + data[o] + ",";
								} else {
									temp = temp + data[o];
								}
							} else {
								temp = temp + data[o] + ",";
							}
						}
						for(int o = i + 1; o < data.length; o++) {
							if(o + 1 < data.length) {
								temp = temp + data[o] + ",";
							} else {
								temp = temp + data[o];
							}
						}
						// The shorter line is searched on, so every entry of the player goes and
						// the line is written once
						read = temp;
						data = read.split(",");
						i--;
					}
				}
				bw.write(read);
				bw.newLine();
			}
			br.close();
			reader.close();
			bw.close();
			writer.close();
			if(flag) {
				file.delete();
				tempFile.renameTo(file);
			} else {
				tempFile.delete();
			}
			return flag;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes all Players from all groups
	 * 
	 * @return boolean value if the action has succeeded
	 */
	public static boolean resetPlayers() {
		checkFile();
		try {
			File tempFile = new File("plugins/Lobbys/temp", "resetplayers.pptf");
			if(!(tempFile.exists())) {
				tempFile.createNewFile();
			}
			String temp;
			reader = new FileReader(file);
			writer = new FileWriter(tempFile);
			BufferedReader br = new BufferedReader(reader);
			BufferedWriter bw = new BufferedWriter(writer);
			while((temp = br.readLine()) != null) {
				String[] data = temp.split(",");
				// Keeps only the group id. For example, "red,Alice,Bob" becomes "red". The
				// original file is always replaced, even when no line had players.
				bw.write(data[0]);
				bw.newLine();
			}
			br.close();
			bw.close();
			writer.close();
			reader.close();
			file.delete();
			tempFile.renameTo(file);
			return true;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
