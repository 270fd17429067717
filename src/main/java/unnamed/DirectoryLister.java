package unnamed;

// PLACEHOLDER: to be written
class DirectoryLister {
}
