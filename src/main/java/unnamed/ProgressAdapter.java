package unnamed;

// PLACEHOLDER: to be written
class ProgressAdapter {
}
