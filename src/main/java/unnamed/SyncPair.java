/*
 * computeAction derives a code from which sides exist, their sizes, MD5 hashes or dates, and the
 * context's direction, and stores it as computedAction. setAction stores a chosen code separately,
 * and useComputedAction copies the computed one over it. resolveAction maps the stored code by
 * which sides exist and falls back to computedAction, which stays -1 until computeAction runs.
 */
package unnamed;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds two files or folders (left and right) together with the suggested
 * action for synchronization, which depends on the sync direction of the context.
 * Action codes: -1 no action, 0 files same, 1 copy to left, 2 copy to right,
 * 3 files differ or cannot be decided, 4 delete.
 */
public class SyncPair
{
  private static Log logger =
    LogFactory.getLog(SyncPair.class);

  private byte action = -1;
  private byte computedAction = -1;
  private RemoteFile left = null;
  private RemoteFile right = null;
  public SyncPair(RemoteFile left, RemoteFile right) {
    this.left = left;
    this.right = right;
  }
  public final RemoteFile getLeft() {
    return this.left;
  }
  public final RemoteFile getRight() {
    return this.right;
  }
  public final void setAction(byte action) {this.action = action;}
  public final byte getAction() {return this.action; }

  /**
   * Replaces the action with the last computed one.
   */
  public final void useComputedAction() {
    this.action = this.computedAction;
  }
  /**
   * Computes suggested action for current pair of files or folders, based on
   * the context.
   * @param context SyncContext
   * @return byte
   */
  public final byte computeAction(SyncContext context, ErrorHandler handler) {
    // Reset first, so a pair with neither side returns -1.
    computedAction = -1;
    // Left only: direction 1 deletes when allowed, and other directions copy it right if canCopy
    // permits. The right-only branch mirrors this with direction 2.
    if (left != null && right == null) {
      if (context.getDirection() == 1)
        if (context.isDeleteAllowed())
          computedAction = 4;
        else
          computedAction = -1;
      else if (context.canCopy(left, true))
        computedAction = 2;
      else
        computedAction = -1;
    } else if (left == null && right != null) {
      if (context.getDirection() == 2)
        if (context.isDeleteAllowed())
          computedAction = 4;
        else
          computedAction = -1;
      else if (context.canCopy(right, false))
        computedAction = 1;
      else
        computedAction = -1;
    } else if (left != null && right != null) {
      //Both are files or folders
      if (left.isDirectory() || right.isDirectory()) {
        // A directory on either side never gets an action; a file opposite it is only logged.
        if (left.isDirectory() != right.isDirectory()) {
          logger.error("Sync error, one side is a directory but the other is not: "+right.getPath());
        }
        computedAction = -1;
      } else if (left.getSize() != right.getSize())
        computedAction = computeByDate(context, handler);
      else if (context.isCompareByMd5()) {
        // Equal sizes with MD5 on: equal hashes give 0, a missing hash is reported and gives 3,
        // and differing hashes go to computeByDate.
        String leftHash = context.getMd5(left, handler);
        String rightHash = context.getMd5(right, handler);
        if (leftHash == null || rightHash == null) {
          if (handler != null) {
            if (leftHash == null)
              handler.report("Failed to retrieve MD5 for " + left.getPath());
            if (rightHash == null)
              handler.report("Failed to retrieve MD5 for " + right.getPath());
          }
          computedAction = 3;
        }
        else if (leftHash.equals(rightHash))
          computedAction = 0;
        else
          computedAction = computeByDate(context, handler);
      } else if (context.isIgnoreTime())
        computedAction = 0;
      else {
        //Check last modified time
        Date leftDate = context.getModifiedDate(left, handler);
        Date rightDate = context.getModifiedDate(right, handler);
        // Identical dates give 0. Otherwise the newer side is copied only if direction allows: a
        // newer left gives 2 under direction 0 or 2 and 3 under direction 1.
        if (leftDate == null || rightDate == null) {
          if (handler != null) {
            if (leftDate == null)
              handler.report("Failed to retrieve last modified date for " + left.getPath());
            if (rightDate == null)
              handler.report("Failed to retrieve last modified date for " + right.getPath());
          }
          computedAction = 3;
        }
        else if (leftDate.equals(rightDate))
          computedAction = 0;
        else if (leftDate.after(rightDate)) {
          //left is newer than right
          if (context.getDirection() == 0 || context.getDirection() == 2)
            computedAction = 2;
          else
            computedAction = 3;
        } else {
          //left is older than right
          if (context.getDirection() == 0 || context.getDirection() == 1)
            computedAction = 1;
          else
            computedAction = 3;
        }
      }
    }
    return computedAction;
  }
  private byte computeByDate(SyncContext context, ErrorHandler handler)
  {
    // Reached only when sizes or hashes differ. Directions 2 and 1 skip dates and give 3 unless
    // forced, which gives 2 or 1 respectively.
    if (context.getDirection() == 2) {
        computedAction = 3;
        if (context.isForced())
          computedAction = 2;
    }
    else if (context.getDirection() == 1) {
        computedAction = 3;
        if (context.isForced())
          computedAction = 1;
    } else {
      // Equal dates give 3 here, not 0, because the contents are known to differ. Under direction
      // 0 the newer side is copied over the older.
      if (context.isIgnoreTime())
        computedAction = 3;
      else {
        //Check last modified time
        Date leftDate = context.getModifiedDate(left, handler);
        Date rightDate = context.getModifiedDate(right, handler);
        if (leftDate == null || rightDate == null) {
          if (handler != null) {
            if (leftDate == null)
              handler.report("Failed to retrieve last modified date for " + left.getPath());
            if (rightDate == null)
              handler.report("Failed to retrieve last modified date for " + right.getPath());
          }
          computedAction = 3;
        }
        else if (leftDate.equals(rightDate))
          computedAction = 3;
        else if (leftDate.after(rightDate)) {
          if (context.getDirection() == 2 || context.getDirection() == 0)
            computedAction = 2;
          else
            computedAction = 3;
        } else {
          if (context.getDirection() == 1 || context.getDirection() == 0)
            computedAction = 1;
          else
            computedAction = 3;
        }
      }
    }
    return computedAction;
  }
  /**
   * Maps the stored code: with both sides, 0 stays 0, 1 becomes 2, 2 becomes 3 and 3 becomes 1.
   * With neither side, the result is -1.
   */
  public final byte resolveAction(SyncContext context) {
    byte resolvedAction = -1;
    if (left != null && right != null) {
      switch (action) {
      case 0:
        resolvedAction = 0;
        break;
      case 1:
        resolvedAction = 2;
        break;
      case 2:
        resolvedAction = 3;
        break;
      case 3:
        resolvedAction = 1;
        break;
      default:
        resolvedAction = computedAction;
      }
    } else if (left == null && right != null) {
      // Right only: 1 becomes 4 under direction 2 with deletion allowed, 4 becomes -1, -1 becomes
      // 1; the left-only branch mirrors this.
      switch (action) {
      case 1:
        if (context.getDirection() == 2 &&
          context.isDeleteAllowed())
        {
          resolvedAction = 4;
        }
        else
          resolvedAction = -1;
        break;
      case 4:
        resolvedAction = -1;
        break;
      case -1:
        resolvedAction = 1;
        break;
      default:
        resolvedAction = computedAction;
      }
    } else if (left != null && right == null) {
      switch (action) {
      case 2:
        if (context.getDirection() == 1 &&
          context.isDeleteAllowed())
        {
          resolvedAction = 4;
        }
        else
          resolvedAction = -1;
        break;
      case 4:
        resolvedAction = -1;
        break;
      case -1:
        resolvedAction = 2;
        break;
      default:
        resolvedAction = computedAction;
      }
    }
    return resolvedAction;
  }
}
