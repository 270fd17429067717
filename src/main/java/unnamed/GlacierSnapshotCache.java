/*
 * Builds an in-memory table of snapshot entries from archive inventory files, and serves lookups,
 * listings, deletions and a save back to disk. Both loaders read a file line by line and turn each
 * well-formed row into a SnapshotEntry. They hand each entry to addEntry, which normalizes the key
 * and moves colliding files or folders to alternate keys before storing them in the shared
 * EntryMap. Lookups, listings and deletions normalize their path the same way, so they hit the
 * stored keys. The cutoff date and the loaded flag are plain state that callers set and query; the
 * loaders never read them.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GlacierSnapshotCache {

	private static Log log = LogFactory.getLog(GlacierSnapshotCache.class);
	
	/**
	 * Table of entries keyed by whatever key addEntry settles on; the loaders, lookups and
	 * saveToFile all share it.
	 */
	private EntryMap entries = new EntryMap();

	/**
	 * Null means no cutoff, so isNewerThanCutoff accepts every date.
	 */
	private Date cutoffDate = null;
	
	private boolean loaded = false;

	private CsvParser csvParser = new CsvParser();
	
	/**
	 * Parser set to split on ';', handed to other code through getSemicolonParser.
	 */
	private CsvParser semicolonParser = new CsvParser(';');
	
	public final boolean isLoaded() {
		return loaded;
	}
	
	public final void markLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public final void setCutoffDate(Date date) {
		cutoffDate = date;
	}

	/**
	 * A missing cutoff or a missing entry date counts as newer, so undated entries always pass.
	 * Otherwise only a date strictly after the cutoff counts: an entry dated exactly at the cutoff
	 * returns false.
	 */
	public final boolean isNewerThanCutoff(Date entryDate) {
		if (cutoffDate == null)
			return true;
		if (entryDate == null)
			return true;
		if (cutoffDate.before(entryDate))
			return true;
		return false;
	}

	/**
	 * Writes the table as UTF-8 through EntryWriter. Returns false when opening, writing or closing
	 * throws an IOException; the close in finally, which cleans up after an earlier failure,
	 * swallows its own.
	 */
	public final boolean saveToFile(File volumeDb) {
		Writer out = null;
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(volumeDb);
			out = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
			
			EntryWriter writer = new EntryWriter(this, out);
			entries.writeTo(writer);
			out.close();
		}
		catch (IOException e) {
			log.error(e);
			return false;
		}
		finally {
			// Closing the writer also closes the stream under it. The raw stream is closed
			// directly only when the writer was never built, for example when the stream opened
			// but wrapping it failed.
			if (out != null) {
				try {
					out.close();
				}
				catch (IOException e2) {
					// ignore failure on close
				}
			}
			else {
				if (outputStream != null) {
					try {
						outputStream.close();
					}
					catch (IOException e2) {
						// ignore failure on close
					}
				}				
			}
		}
		
		return true;
	}
	
	public final void clearEntries() {
		entries.clear();
	}
	
	/**
	 * Builds entries from dump records that must have exactly five fields; records of any other
	 * width are skipped. Returns false at the first exception that escapes the loop, and entries
	 * added before that point stay in the table.
	 */
	public final boolean loadGlacierDump(DirectoryInfo di, File glacierCvsDump) {
		CsvLineReader in = null;
		InputStream inputStream = null;
		// Counts every record read, skipped ones included, so the failure log points at the record
		// being processed.
		long lineNumber = 0;
		try {
			log.info("Load Amazon Glacier dump from file " + glacierCvsDump.getAbsolutePath());
			inputStream = new FileInputStream(glacierCvsDump);
			in = new CsvLineReader(new BufferedReader(new InputStreamReader(inputStream, "UTF-8")));
			
			String[] split = null;
			// Splits the metadata column into name=value pairs on ';'.
			RecordSplitter parser = new RecordSplitter(';');
			SnapshotEntry glacierEntry = null;
			Date parsed = null;
			String metadata = null;
					
			while ((split = in.readRecord()) != null) {
				++lineNumber;
							
				// key   modifiedDate   size   path   metadata
				if (split.length != 5)
					continue;
		
				glacierEntry = new SnapshotEntry();
				
				// column 0: key
				glacierEntry.setKey(split[0]);
		
				// column 3: relative path
				glacierEntry.path = split[3];
		
				// column 2: file size
				try {
					glacierEntry.size = Long.parseLong(split[2]);	
				}
				catch(NumberFormatException e) {
					log.error(e);
					continue;
				}
	
				// column 1: modification date
				if (!split[1].equals("")) {
					try {
						parsed = TextCodec.parseTimestamp(split[1]);
						glacierEntry.modifiedDate = parsed;
					}
					catch (ParseException e) {
						log.error(e);
					}
				}
	
				// Every entry from this dump format is given version 1.
				glacierEntry.version = 1;
	
				// column 4: metadata
				metadata = split[4];
				// decode metadata into name-value pairs
				if (!metadata.equals("")) {
					String[] nameValuePairs = parser.split(metadata);
					if (nameValuePairs != null) {
						int separator = -1;
						String pair = null;
						for (int i = 0; i < nameValuePairs.length; ++i) {
							pair = nameValuePairs[i];
							if (pair != null) {
								separator = pair.indexOf('=');
								// separator > 0 drops pairs with no '=' or an empty name, such as
								// 'flag' or '=x'. The first '=' splits the pair, so 'a=b=c' stores
								// name 'a' with value 'b=c'.
								if (separator > 0) {
									glacierEntry.setMeta(pair.substring(0, separator), pair.substring(separator + 1));
								}
							}
						}
					}
				}
		
				// The key from column 0 goes in as read; addEntry normalizes it and may rename it
				// on a clash.
				addEntry(glacierEntry.key, glacierEntry);
			}
			
			log.info("Load Amazon Glacier dump successfully with line number " + lineNumber);
		}
		catch (Exception e) {
			log.info("Exception happens when loading Amazon Glacier dump on line " + lineNumber);
			log.error(e);
			
			return false;
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e2) {
					// ignore failure on close
				}				
			}
			else {
				if (inputStream != null) {
					try {
						inputStream.close();
					}
					catch (IOException e2) {
						// ignore failure on close
					}		
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Reads a CSV inventory whose first line is a header, and builds entries from five-column
	 * rows. The description column decides the key: the recognized formats are tried in turn, and
	 * the first that succeeds sets the key. When none succeeds, the text is stored as a
	 * 'description' meta value. An entry that ends up with a null or empty key falls back to its
	 * path as key.
	 */
	public final boolean loadGlacierCsv(DirectoryInfo di, File glacierCvsDump) {
		RecordSplitter pathSplitter = new RecordSplitter();
		RecordSplitter semicolonSplitter = new RecordSplitter(';');

		String line = null;
		String[] split = null;
		SnapshotEntry newEntry = null;
		// The first line is always consumed as a header, even if it holds data.
		boolean skipHeaderLine = true;
		BufferedReader in = null;
		InputStream inputStream = null;
		
		long lineNumber = 0;
		
		try {
			log.info("Load Amazon Glacier CSV snapshot for site " + di.getSiteName() + " from file " + glacierCvsDump.getAbsolutePath());
			log.info("Amazon Glacier CSV snapshot size: " + glacierCvsDump.length());
			inputStream = new FileInputStream(glacierCvsDump);
			in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			
			while ((line = in.readLine()) != null) {
				++lineNumber;
				if (skipHeaderLine) {
					skipHeaderLine = false;
					continue;
				}
					
				// split record row, we have 5 columns:
				// path   description   creationDate   filesize(bytes)    metadata
				split = pathSplitter.split(line);
				// A null split or a row of another width is skipped without logging; lineNumber
				// still counts it.
				if (split == null || split.length != 5)
					continue;
				
				newEntry = new SnapshotEntry();
				
				// column 2: creation date
				try {
					Date parsed = TextCodec.parseCsvDate(split[2]);
					newEntry.creationDate = parsed;
				}
				catch (ParseException e) {
					log.error(e);
				}
				
				// column 0: relative path
				newEntry.path = split[0];
				
				// column 3: file size
				try {
					newEntry.size = Long.parseLong(split[3]);	
				}
				catch(NumberFormatException e) {
					log.error(e);
					continue;
				}
				
				// column 4: metadata
				newEntry.metadata = split[4];

				// column 1: archive description
				String description = split[1];
				if (description != null) {
					boolean modLineSupported = false;
					
					// Order matters: the key= form is tried first, then JSON with a capitalized
					// Path field, then the two XML shapes, then JSON with a lowercase path.
					// parseXmlMetadata can set the key before it returns false, and that key is
					// then kept when the later branches do not match.
					if (parseKeyLine(description, newEntry, semicolonSplitter)) {
						modLineSupported = true;
					}
					else if (parsePathJson(description, newEntry, pathSplitter)) {
						modLineSupported = true;
					}
					else if (parseXmlMetadata(description, newEntry)) {
						modLineSupported = true;
					}
					else if (description.startsWith("{\"path\": \"") && description.endsWith("}")) {
						final String prefix = "{\"path\": \"";
						int separator = description.indexOf("\", \"", prefix.length());
						if (separator > 0) {
							String key = description.substring(prefix.length(), separator);
							newEntry.setKey(key);
							modLineSupported = true;
						}
					}
					
					// otherwise keep it as plain description
					if (!modLineSupported) {
						newEntry.setMeta("description", description);
					}						
				}
				
				// check entry key
				if (newEntry.key == null || newEntry.key.equals("")) {
					// use full path as key
					newEntry.setKey(newEntry.path);
				}
				
				// don't add dummy entry to hashtable
				if (newEntry.key == null)
					continue;
				
				// Reached only with a non-null key: an empty or missing key was replaced by the
				// path, and a row still without a key was skipped just above.
				addEntry(newEntry.key, newEntry);
			}
			
			log.info("Load Amazon Glacier CSV snapshot successfully with line number " + lineNumber);
		}
		catch (Exception e) {
			log.error("Exception happens when loading Amazon Glacier CSV snapshot on line " + lineNumber);
			log.error(e);

			return false;
		}
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e2) {
					// ignore failure on close
				}				
			}
			else {
				if (inputStream != null) {
					try {
						inputStream.close();
					}
					catch (IOException e2) {
						// ignore failure on close
					}		
				}
			}
		}

		return true;
	}
	
	/**
	 * Handles descriptions shaped key=<key>;name=value;... and needs at least one field after the
	 * key. A key not starting with '/' goes through TextCodec.toBytes and is read back as UTF-8; a
	 * key starting with '/' is used as written. Returns false, leaving the entry untouched, when
	 * the prefix or second field is missing or an IOException is thrown.
	 */
	private static boolean parseKeyLine(String description, SnapshotEntry newEntry,
			RecordSplitter semicolonSplitter) {
		boolean modLineSupported = false;
		
		try {
			if (!description.startsWith("key=")) {
				return false;
			}

			String[] tokens = semicolonSplitter.split(description);
			if (tokens.length < 2)
				return false;

			// Strips the four characters 'key=' from the first field, so 'key=/a/b' becomes
			// '/a/b'.
			String key = tokens[0].substring("key".length() + 1);
			if (!key.startsWith("/")) {
				byte[] keyBytes = TextCodec.toBytes(key);
				try {
					key = new String(keyBytes, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// keep the undecoded key
				}
			}

			newEntry.setKey(key);
			// any suffix parts
			int separator = -1;
			for (int j = 1; j < tokens.length; ++j) {
				String mod = tokens[j];
				if (mod != null) {
					separator = mod.indexOf("=");
					// Same rule as the dump loader: fields without '=' or with an empty name are
					// ignored.
					if (separator > 0) {
						newEntry.setMeta(mod.substring(0, separator), mod.substring(separator + 1));
					}
				}
			}

			modLineSupported = true;
		}
		catch(IOException e) {
			modLineSupported = false;
		}
		
		return modLineSupported;
	}
	
	/**
	 * Recognizes a description starting {"Path: it strips the outer braces, splits the rest, and
	 * takes the first field after Path":" as the key. A second field starting UTCDateModified":"
	 * supplies the modified date. A missing or unparsable date still counts as success once the
	 * key is set.
	 */
	private static boolean parsePathJson(String description,
			SnapshotEntry newEntry,
			RecordSplitter pathSplitter) {
		boolean parsed = false;
		try {
			if (description.startsWith("{\"Path") && description.endsWith("}")) {
				// remove {}
				String temp = description.substring(1, description.length() - 1);
				String[] splitt = pathSplitter.split(temp);
				// Two fields are required, even though only the first has to be a Path field.
				if (splitt != null && splitt.length >= 2) {
					if (splitt[0].startsWith("Path\":\"")) {
						String key = splitt[0].substring("Path\":\"".length());
						if (key != null) {
							// decode escaped underscore and hyphen
							key = StringReplacer.replace(key, "+AF8+", "_");
							key = StringReplacer.replace(key, "+AF8-", "-");
						}
						
						newEntry.setKey(key);
						
						if (splitt[1].startsWith("UTCDateModified\":\"")) {
							final String DATE_MODIFIED_TITLE = "UTCDateModified\":\"";
							String dateStr = splitt[1].substring(DATE_MODIFIED_TITLE.length());
							try {
								Date parsedDate = TextCodec.parseUtcDate(dateStr);
								newEntry.modifiedDate = parsedDate;
							}
							catch (ParseException e) {
								log.error(e);
							}
						}
						
						parsed = true;
					}
				}
			}
		}
		catch(IOException e) {
			parsed = false;
		}
		
		return parsed;
	}
	
	/**
	 * Reads two XML shapes by locating tag pairs with indexOf rather than a parser. The full form
	 * needs both <Path> and <LastModified>. The compact <m> form needs a <v> version of 2 or more,
	 * then <p> and <lm>. A missing tag, a decode failure or a bad date returns false, though the
	 * key may already be set on the entry.
	 */
	private static boolean parseXmlMetadata(String xmlFragment, SnapshotEntry entry) {
		boolean parsed = false;
		
		if (xmlFragment.startsWith("<ArchiveMetadata>")) { // glacier metadata
			int p1 = xmlFragment.indexOf("<Path>");
			int p2 = xmlFragment.indexOf("</Path>");
			// p1 > 0 is enough, because the fragment starts with <ArchiveMetadata>, so <Path> can
			// never sit at index 0.
			if (p1 > 0 && p2 > p1) {
				String key = xmlFragment.substring(p1 + "<Path>".length(), p2);
				try {
					String decoded = decodeUtf8(key);
					entry.setKey(decoded);
				} catch (UnsupportedEncodingException e) {
					return parsed;
				}
			} else {
				return parsed;
			}

			p1 = xmlFragment.indexOf("<LastModified>");
			p2 = xmlFragment.indexOf("</LastModified>");
			if (p1 > 0 && p2 > p1) {
				String dateStr = xmlFragment.substring(p1
						+ "<LastModified>".length(), p2);
				try {
					Date parsedDate = TextCodec.parseLastModified(dateStr);
					entry.modifiedDate = parsedDate;
				} catch (ParseException ex) {
					return parsed;
				}
			} else {
				return parsed;
			}
			
			parsed = true;
			return parsed;
		} else if (xmlFragment.startsWith("<m>")) { // compact metadata
			String versionStr;
			int p1, p2;
			p1 = xmlFragment.indexOf("<v>");
			p2 = xmlFragment.indexOf("</v>");
			// Requires non-empty text between <v> and </v>: for '<v></v>' the difference is 3 - 3
			// = 0, so parsing fails.
			if (p1 > 0 && (p2 - p1 - "<v>".length() > 0)) {
				versionStr = xmlFragment.substring(p1 + "<v>".length(), p2);
			} else {
				return parsed;
			}

			// An unparsable version becomes -1 and fails the v >= 2 test, as do versions 0 and 1.
			int v = NumberUtils.parseIntOrDefault(versionStr, -1);
			if (v >= 2) {
				p1 = xmlFragment.indexOf("<p>");
				p2 = xmlFragment.indexOf("</p>");
				if (p1 > 0 && p2 > p1) {
					String key = xmlFragment.substring(p1 + "<p>".length(), p2);
					try {
						String decoded = decodeUtf8(key);
						entry.setKey(decoded);
					} catch (UnsupportedEncodingException e) {
						return parsed;
					}
				} else {
					return parsed;
				}

				p1 = xmlFragment.indexOf("<lm>");
				p2 = xmlFragment.indexOf("</lm>");
				if (p1 > 0 && p2 > p1) {
					String dateStr = xmlFragment.substring(p1
							+ "<lm>".length(), p2);
					try {
						Date parsedDate = TextCodec.parseUtcDate(dateStr);
						entry.modifiedDate = parsedDate;
					} catch (ParseException ex) {
						return parsed;
					}
				} else {
					return parsed;
				}
			} else { // only version 2 and later is supported
				return parsed;
			}
			
			parsed = true;
			return parsed;			
		}
		
		return parsed;
	}

	/**
	 * Applies the same byte conversion as parseKeyLine, but throws instead of keeping the
	 * undecoded text.
	 */
	private static String decodeUtf8(String key)
			throws UnsupportedEncodingException {
		byte[] keyBytes = TextCodec.toBytes(key);
		return new String(keyBytes, "UTF-8");
	}
	
	/**
	 * Both listing methods normalize the path first, so the query matches keys stored by addEntry;
	 * the separator is passed straight through to EntryMap.
	 */
	public final List listFiles(String remotePath, char pathSeparator) {
		remotePath = PathNormalizer.normalize(remotePath);
		return entries.listFiles(remotePath, pathSeparator);
	}

	public final List listChildren(String remotePath, char pathSeparator) {
		remotePath = PathNormalizer.normalize(remotePath);
		return entries.listChildren(remotePath, pathSeparator);
	}

	/**
	 * A null key is rejected with a log line; otherwise the result is what EntryMap.remove reports
	 * for the normalized key.
	 */
	public final boolean deleteEntry(String key) {
		if (key == null) {
			log.error("remote file is null when doing VolumnFSCache.delete");
			return false;
		}
			
		key = PathNormalizer.normalize(key);
		return entries.remove(key);
	}

	/**
	 * Looks up by the normalized key only, so a renamed duplicate is found only under its
	 * .duplicatedN key.
	 */
	public final SnapshotEntry getEntry(String key) {
		String normalized = PathNormalizer.normalize(key);
		return this.entries.get(normalized);
	}

	/**
	 * Add entry to instance's hashtable.
	 * A file whose key is already taken by a different item is stored under a ".duplicated" key.
	 * A folder whose key is already taken by a different item is stored under a trash placeholder key.
	 * @param key
	 * @param value
	 * @return false if a folder key is reused by a different item, otherwise true. 
	 */
	public final boolean addEntry(String key, SnapshotEntry value) {
		boolean duplicate = false;
		String remotePath = PathNormalizer.normalize(key);
		String dupKey = remotePath;
		int duplicatedIndex = 1;
		
		// check whether this is an ordinary file first
		if (!remotePath.endsWith("/")) {
			// Example: with a/x and a/x.duplicated1 already stored from other paths, the loop
			// tries a/x.duplicated1, then a/x.duplicated2, which is free and becomes the key.
			while (entries.containsKey(dupKey)) {
				duplicate = true;
				
				// this is an ordinary file, so duplicatedIndex should not be paired with trailing slash
				dupKey = remotePath + ".duplicated" + duplicatedIndex;
				++duplicatedIndex;
				
				// if the hashtable already contains the same item, reuse the same key
				SnapshotEntry existingValue = null;
				// Compares against the entry at the base key, not at the candidate key. When the
				// paths match, the loop stops and the new value is stored under the base key.
				existingValue = entries.get(remotePath);
				if (existingValue != null && existingValue.path != null) {
					if (existingValue.path.equals(value.path)) {
						duplicate = false;
						dupKey = remotePath;
						break;
					}
				}
			}

			if (duplicate) {
				value.setKey(dupKey);
			} else {
				value.setKey(remotePath);
			}
		} else {
			boolean needReAdding = false;
			String temp = null;
			
			// see whether a value already in the table
			SnapshotEntry existingValue = null;
			existingValue = entries.get(remotePath);
			if (existingValue != null && existingValue.path != null) {
				if (!existingValue.path.equals(value.path)) {
					duplicate = true;
					// A folder clash moves the new entry under a /.trash/ key built from its own
					// path rather than numbering it.
					temp = "/.trash/duplicated_folder_placeholder_" + value.path;
					needReAdding = true;
				}
			}
			
			if (needReAdding) {
				value.setKey(temp);
			} else {
				value.setKey(remotePath);
			}
		}
		
		// according the logic above, duplicated keys have been filter out
		entries.put(value.key, value);

		// duplicated file doesn't indicate snapshot corrupted
		if (!remotePath.endsWith("/")) {
			return true;
		}
		else {
			// folder cannot be a duplicated one, or it's not a good snapshot
			if (duplicate)
				return false;
			else
				return true;
		}
	}

	/**
	 * These static accessors take the cache as an argument and return its own parser instances
	 * rather than new ones.
	 */
	public static CsvParser getSemicolonParser(GlacierSnapshotCache cache) {
		return cache.semicolonParser;
	}

	public static CsvParser getCsvParser(GlacierSnapshotCache cache) {
		return cache.csvParser;
	}
}
