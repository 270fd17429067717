/*
 * Orders RemoteFile objects by name so the two sides of a sync line up. Each name loses its side's
 * prefix and is normalized, then one side is converted to the other's naming before the context's
 * string comparator decides.
 */
package unnamed;

import java.util.Comparator;

final class FileNameComparator implements Comparator
{
  private int leftOffset;
  private int rightOffset;
  private SyncContext context;
  /**
   * Constructs a file name comparator that may work with different
   * offsets for each side. Everything in the left name located
   * before <leftOffset> will be ignored, likewise for the right name.
   * @param leftOffset
   * @param rightOffset
   */
  public FileNameComparator(
        SyncContext context, int leftOffset, int rightOffset)
  {
    this.context = context;
    this.leftOffset = 0;
    this.rightOffset = 0;
    this.leftOffset = leftOffset;
    this.rightOffset = rightOffset;
 }
  public final int compare(Object first, Object second)
  {
    // Nulls sort after every file, and two nulls compare equal.
    if (first == null) {
      if (second == null)
        return 0;
      else
        return 1;
    }
    else if (second == null)
      return -1;
    RemoteFile left = (RemoteFile)first;
    RemoteFile right = (RemoteFile)second;
    String leftName = left.getFullPath();
    String rightName = right.getFullPath();
    // An offset strips a prefix: leftOffset 5 turns "root/a.txt" into "a.txt". A name shorter than
    // its offset throws StringIndexOutOfBoundsException.
    if (leftOffset > 0)
      leftName = leftName.substring(leftOffset);
    if (rightOffset > 0)
      rightName = rightName.substring(rightOffset);
    leftName = NameNormalizer.normalize(leftName, left.getAttributes(), SyncContext.nameFormat);
    rightName = NameNormalizer.normalize(rightName, right.getAttributes(), SyncContext.nameFormat);
    boolean isLeftFirst = context.isLeftFirst();
    // Only one name is converted, the left when isLeftFirst holds and the right otherwise. A
    // conversion error is logged and the unconverted name is compared.
    try {
      if (isLeftFirst)
        leftName = NameConverter.convert(leftName, left, right,
          context.leftSettings.getConverter(), context.getEncoding(), 
          context.rightSettings.getConverter(),
          context.getMode(),
          context.nameCache,
          isLeftFirst);
      else
        rightName = NameConverter.convert(rightName, left, right,
          context.leftSettings.getConverter(), context.getEncoding(), 
          context.rightSettings.getConverter(),
          context.getMode(),
          context.nameCache,
          isLeftFirst);
        

    }
    catch (IllegalArgumentException ex) {
      context.logger.warn(
        "SyncFilexComparator file name convert error: " + ex.getMessage());
    }

    return context.comparator.compare(leftName, rightName);
  }
}
