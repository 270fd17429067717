/*
 * What TransferController hands each DirectoryLister it creates to report listing progress to.
 */
package unnamed;

interface ProgressListener {
}
