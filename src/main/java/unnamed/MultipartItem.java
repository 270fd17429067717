package unnamed;

// PLACEHOLDER: to be written
class MultipartItem {
}
