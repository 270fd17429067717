package unnamed;

// PLACEHOLDER: to be written
class QueueDialog {
}
