/*
 * The callback a client can hang on TransferController (its public callback field).
 */
package unnamed;

interface ClientCallback {
}
