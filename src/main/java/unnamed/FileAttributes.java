/*
 * Attributes of a file beyond name, size and date, as a site kind has them; SftpFileAttributes
 * holds the permission mode of an SFTP file.
 */
package unnamed;

public abstract class FileAttributes {
}
