package unnamed;

// PLACEHOLDER: to be written
class TransferException {
}
