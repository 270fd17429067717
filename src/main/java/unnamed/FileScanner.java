/*
 * Collects the entries of a directory tree into an included and an excluded list by matching path
 * patterns. Callers set include and exclude patterns, and normalize rewrites each one to the
 * scanner's separator. scan lists each directory, through a DirectoryLister for remote directories
 * or listFiles otherwise, and drops hidden entries when the context hides them. It then tests each
 * name with isIncluded, and addFile sorts a passing entry into included or excluded by the exclude
 * patterns. On first use, prepare splits each pattern list once into an exact-name set and a
 * wildcard array, and matchPath handles the wildcard ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Scans directories.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FileScanner {
  private SyncOptions options;
  private String separator;
  FileAttributes attributes;
  private RemoteFile root;
  private PathMatcher tokenizer;
  private boolean allIncluded;
  private Set checked;
  // Non-wildcard patterns, upper-cased when the context ignores case; names are looked up here
  // before any wildcard pattern is tried.
  private Set exactIncludes;
  private Set exactExcludes;
  // Patterns containing '*' or '?', or the whole list when no exact pattern exists; set by
  // prepare.
  private String[] wildcardIncludes;
  private String[] wildcardExcludes;
  private boolean prepared;
  protected Vector included;
  private Vector excluded;
  private Vector skipped;
  private FileSorter[] sorters;
  private String[] includes;
  private String[] excludes;
  private SyncContext context;

  // Gives the path tokenizer the same separator that normalize writes into patterns, then calls
  // reset to create empty result lists; no patterns are set here.
  public FileScanner(SyncContext context, SyncOptions options, String separator, FileAttributes attributes) {
    //Initialize default values
    this.context = context;
    this.options = null;
    this.separator = null;
    this.attributes = null;
    this.root = null;
    this.tokenizer = null;
    this.allIncluded = true;
    new HashMap();
    this.checked = new HashSet();
    this.exactIncludes = new HashSet();
    this.exactExcludes = new HashSet();
    this.prepared = false;

    this.sorters = null;
    //Initialize from options
    this.options = options;
    this.separator = separator;
    this.attributes = attributes;
    this.tokenizer = new PathMatcher();
    this.tokenizer.separator = separator;
    reset();
  }

  // Copies the patterns through normalize, and null clears them. Call before the first isIncluded
  // or addFile, because prepare splits patterns only once and needs both arrays non-null to read
  // their length.
  public final synchronized void setIncludes(String[] includes) {
    if (includes == null) {
      this.includes = null;
    } else {
      this.includes = new String[includes.length];
      for (int i = 0; i < includes.length; ++i)
        this.includes[i] = normalize(includes[i]);
    }
  }

  // Same as setIncludes for exclude patterns, with the same call-order rule.
  public final synchronized void setExcludes(String[] excludes) {
    if (excludes == null) {
      this.excludes = null;
    } else {
      this.excludes = new String[excludes.length];
      for (int i = 0; i < excludes.length; ++i)
        this.excludes[i] = normalize(excludes[i]);
    }
  }

  private String normalize(String path) {
    path = path.replace('/', this.separator.charAt(0));
    path = path.replace('\\', this.separator.charAt(0));
    if (path.endsWith(this.separator))
      path = path + "**";
    return path;
  }

  /**
   * Matches a path against a pattern in which '**' stands for any number of path segments.
   */
  private boolean matchPath(String pattern, String path, boolean caseSensitive) {
    // Both strings become token arrays that are matched from both ends inward, so only the part
    // between the first and last '**' needs a search; single tokens go through matchToken.
    PathMatcher tk = this.tokenizer;
    String [] patt = tk.tokenize(pattern);
    String [] str = tk.tokenize(path);
    int patIdxStart = 0;
    int patIdxEnd = patt.length - 1;
    int strIdxStart = 0;
    int strIdxEnd = str.length - 1;

    // up to first '**'
    while (patIdxStart <= patIdxEnd && strIdxStart <= strIdxEnd) {
      String patDir = patt[patIdxStart];
      if (patDir.equals("**")) {
        break;
      }
      if (!tk.matchToken(patDir, str[strIdxStart], caseSensitive)) {
        return false;
      }
      patIdxStart++;
      strIdxStart++;
    }
    // With the path used up, the rest of the pattern may only be '**' tokens, each of which can
    // match zero segments: [a, **] matches [a].
    if (strIdxStart > strIdxEnd) {
      // String is exhausted
      for (int i = patIdxStart; i <= patIdxEnd; i++) {
        if (!patt[i].equals("**")) {
          return false;
        }
      }
      return true;
    } else {
      if (patIdxStart > patIdxEnd) {
        return false; // string not exhausted, but pattern is. Failure.
      }
    }

    // up to last '**'
    while (patIdxStart <= patIdxEnd && strIdxStart <= strIdxEnd) {
      // Mirrors the first loop from the tail: for pattern [a, **, c] and path [a, b, x, c], the
      // first loop stops at '**', this one consumes c, and '**' is left to absorb b and x.
      String patDir = patt[patIdxEnd];
      if (patDir.equals("**")) {
        break;
      }
      if (!tk.matchToken(patDir, str[strIdxEnd], caseSensitive)) {
        return false;
      }
      patIdxEnd--;
      strIdxEnd--;
    }
    if (strIdxStart > strIdxEnd) {
      // String is exhausted
      for (int i = patIdxStart; i <= patIdxEnd; i++) {
        if (!patt[i].equals("**")) {
          return false;
        }
      }
      return true;
    }

    // Each pass finds the first place in the remaining path where the tokens between one '**' and
    // the next occur. Example: [**, b, **] against [a, b, c] finds b at index 1, moves to the
    // second '**', and the final loop returns true.
    while (patIdxStart != patIdxEnd && strIdxStart <= strIdxEnd) {
      int patIdxTmp = -1;
      for (int i = patIdxStart + 1; i <= patIdxEnd; i++) {
        if (patt[i].equals("**")) {
          patIdxTmp = i;
          break;
        }
      }
      if (patIdxTmp == patIdxStart + 1) {
        // '**/**' situation, so skip one
        patIdxStart++;
        continue;
      }
      // Find the pattern between padIdxStart & padIdxTmp in str between
      // strIdxStart & strIdxEnd
      int patLength = (patIdxTmp - patIdxStart - 1);
      int strLength = (strIdxEnd - strIdxStart + 1);
      int foundIdx = -1;
      strLoop:
      for (int i = 0; i <= strLength - patLength; i++) {
        for (int j = 0; j < patLength; j++) {
          String subPat = patt[patIdxStart + j + 1];
          String subStr = str[strIdxStart + i + j];
          if (!tk.matchToken(subPat, subStr, caseSensitive)) {
            continue strLoop;
          }
        }
        // Taking the earliest match leaves as much path as possible for the later sub-patterns.
        foundIdx = strIdxStart + i;
        break;
      }
      if (foundIdx == -1) {
        return false;
      }
      patIdxStart = patIdxTmp;
      strIdxStart = foundIdx + patLength;
    }
    for (int i = patIdxStart; i <= patIdxEnd; i++) {
      if (!patt[i].equals("**")) {
        return false;
      }
    }
    return true;
  }

  // Only the result lists and the checked set are renewed; exact sets, wildcard arrays and the
  // prepared flag keep their values.
  private synchronized void reset() {
    included = new Vector();
    new Vector();
    excluded = new Vector();
    skipped = new Vector();
    new Vector();
    new Vector();
    new Vector();
    new Vector();
    allIncluded = false;
    checked.clear();
  }

  private synchronized void prepare() {
    if (this.prepared)
      return;
    this.wildcardIncludes = splitPatterns(this.exactIncludes, this.includes);
    this.wildcardExcludes = splitPatterns(this.exactExcludes, this.excludes);
    this.prepared = true;
  }

  // Adds each pattern without '*' or '?' to set, upper-cased when case is ignored, and returns the
  // others. If set stays empty, the input array, then all wildcards, is returned as is. Example:
  // ["a.txt", "*.log"] puts a.txt in the set and returns ["*.log"].
  private String[] splitPatterns(Set set, String[] list) {
    ArrayList wildcards = new ArrayList(list.length);
    for (int i = 0; i < list.length; ++i) {
      String pattern = list[i];
      boolean wildcard = ((pattern.indexOf('*') != -1) || (pattern.indexOf('?') != -1));
      if (wildcard)
        wildcards.add(list[i]);
      else
        set.add(this.context.isCaseSensitive() ? list[i] : list[i].toUpperCase());
    }
    if (set.size() == 0)
      return list;
    return (String[])wildcards.toArray(new String[wildcards.size()]);
  }

  // An exact include wins at once; otherwise any matching wildcard include. With no include
  // patterns, nothing is included.
  private boolean isIncluded(String name) {
    prepare();
    boolean isExactIncluded = 
      this.context.isCaseSensitive() ? this.exactIncludes.contains(name) : this.exactIncludes.contains(name.toUpperCase());
    if (isExactIncluded)
      return true;
    for (int i = 0; i < this.wildcardIncludes.length; ++i)
      if (matchPath(this.wildcardIncludes[i], name, this.context.isCaseSensitive()))
        return true;
    return false;
  }

  // dirName is the prefix built so far. A FileException stops this directory quietly and keeps
  // what was already added, while a failed listing throws ScanException.
  protected final void scan(RemoteFile dir, String dirName, boolean flatList) throws ScanException
  {
    if (dir == null) {
      throw new ScanException("dir must not be null.");
    }
    try {
      //Read directory information
      RemoteFile[] entries = null;
      if (dir.isRemoteDirectory()) {
        FtpFile dirFile = (FtpFile)dir;
        int trialCount = 0;
        String msg = "";
        FolderItem folder = dirFile.getFolderInfo();
        // If getMaxRetries() is not positive the body never runs, entries stays null, and
        // ScanException follows.
        while (msg != null && trialCount++ < folder.getMaxRetries()) {
          msg = null;
          context.reportProgress(dir);
          DirectoryLister lister = DirectoryLister.create(
              dirFile, options);
          if (lister != null) {
            if (this.attributes != null) {
              lister.setAttributes(this.attributes);
              lister.setTimeout(lister.getTimeout());
              if (this.options != null && this.options.hasSettings())
                lister.setSettings(MainApp.getSettings().forOptions(this.options));
            }
            context.reportProgress(dir);
            // A null listing sets msg, so the loop tries again, and is logged; the lister is closed
            // and released, so the attach steps below are skipped.
            if ((entries = lister.list(dirFile, false)) == null) {
              msg = "Failed to retrieve the directory content: " + dirFile.getPath();
              SyncContext.logger.error(msg);
              lister.close();
              DirectoryLister.release(lister, false);
              lister = null;
            }
            if (lister != null) {
              if (this.attributes != null) {
                lister.attachAttributes(this.attributes);
                lister.attachTimeout(lister.getTimeout());
                if (this.options != null && this.options.hasSettings())
                  lister.attachSettings(MainApp.getSettings().forOptions(this.options));
              }
              lister.attachListener(null);
              lister.close();
            }
          }
          // After a failed listing, waits one second per wait cycle and reports progress each
          // second. wait needs this object's monitor, hence the synchronized block; an interrupt
          // ends the wait early and stays set on the thread.
          if (entries == null) {
            try {
              int cycles = 0;
              while (cycles < folder.getWaitCycles()) {
                context.reportProgress(dir);
                synchronized (this) {
                  wait(1000);
                }
                cycles++;
              }
            }
            catch (InterruptedException e) {
              Thread.currentThread().interrupt();
            }
          }

        } //end(while retries)
      } else {
        if (!dir.isDirectory()) {
          throw new ScanException(dir + " is not a directory!");
        }
        entries = dir.listFiles();
      }

      if (entries == null) {
        throw new ScanException("IO error scanning directory '"
          + dir.getName() +
          "'");
      }

      // Hidden entries are dropped before any pattern test, so they land in neither list.
      if (!this.context.showHidden) {
        Vector filtered = new Vector();
        for (int i = 0; i < entries.length; i++) {
          if (entries[i].isHidden() == false) {
            filtered.addElement(entries[i]);
          }
        }
        entries = 
          (RemoteFile[])filtered.toArray(new RemoteFile[filtered.size()]);
      }

      for (int i = 0; i < entries.length; i++) {
        String name = dirName + entries[i].getBaseName();
        RemoteFile entry;
        if ((entry = entries[i]).isDirectory())
        {
          context.reportProgress(entry);
          // Directories are tested with the separator appended and are recorded only when the
          // context is recursive.
          String dname = name + this.separator;
          if (this.context.isRecursive() && isIncluded(dname)) {
            addFile(dname, entry);
          }
          if (!flatList && this.context.isRecursive())
          {
            scan(entry, name + this.separator, flatList);
          }
        } else {
          if (isIncluded(name)) {
            addFile(name, entry);
          }
        }
      } //end(for)
    }
    //All file exceptions - ignore these files
    catch (FileException ex) { }
  }

  /**
   * Puts the entry into the excluded or the included list.
   */
  private void addFile(String name, RemoteFile f)
  {
    boolean isIncluded = false;
    boolean isExcluded = true;
    prepare();
    if (context.isCaseSensitive())
    {
      if (exactExcludes.contains(name))
        isExcluded = true;
      else {
        isExcluded = false;
      }
    } else {
      if (exactExcludes.contains(name.toUpperCase()))
        isExcluded = true;
      else {
        isExcluded = false;
      }
    }
    // Stops at the first wildcard exclude that matches, so an entry is excluded if the exact set
    // or any wildcard hits it.
    for (int i = 0; ((!isExcluded) && (i < wildcardExcludes.length)); ++i)
    {
      if (matchPath(wildcardExcludes[i], name, context.isCaseSensitive()))
        isExcluded = true;
      else
        isExcluded = false;
    }
    if (isExcluded)
    {
      excluded.add(f);
    } else {
      isIncluded = true;
      included.add(f);
    }
    allIncluded &= isIncluded;
  }

  private FileScanner() { }

  /**
   * Combines a running hash code with the hash code of {@code o}, which may be {@code null}.
   *
   * @param result  the hash code so far
   * @param o  may be {@code null}
   *
   * @return  {@code 37 * result} plus the hash code of {@code o}, or of 0 if it is {@code null}
   */
  public static int hashCombine(int result, Object o) {
    // Example: hashCombine(0, "a") gives 97, and hashCombine(97, null) gives 37 * 97 = 3589; large
    // values wrap in int arithmetic.
    int tmp;
    if (o != null)
      tmp = o.hashCode();
    else
      tmp = 0;

    result = 37 * result + tmp;
    return result;
  }
  /**
   * Compares two objects for equality, either of which may be {@code null}.
   *
   * @param o1  may be {@code null}.
   * @param o2  may be {@code null}.
   *
   * @return  {@code true} if {@code o1} equals {@code o2} by {@link Object#equals(Object)}
   * or if both objects are {@code null}.
   */
  public static boolean nullSafeEquals(Object o1, Object o2) {
    if (o1 == null) {
      if (o2 == null) {
        //equality holds since both are null
        return true;
      }
      else {
        //cannot be equal since one is null
        return false;
      }
    }
    else {
      //The equals identity holds here even if o2 is null
      //(Object.equals(..) is guaranteed to be false if its argument passed as null)
      return o1.equals(o2);
    }
  }
}
