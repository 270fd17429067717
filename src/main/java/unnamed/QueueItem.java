/*
 * A queued step of a folder sync, as SyncModel.buildActions makes it: a kind (SYNC_TRANSFER or
 * DELETE) and a command telling what perform() does with the source: MAKE_DIRECTORY creates it,
 * DELETE_FILE removes it (if still there), anything else (COPY, OVERWRITE) copies it to the target.
 */
package unnamed;

public class QueueItem extends SyncAction {
	public static final short COPY = 0, DELETE_FILE = 2, OVERWRITE = 16, MAKE_DIRECTORY = 18;
	public static final short DELETE = 1, SYNC_TRANSFER = 5;

	private short command = COPY;
	private short kind;

	public short getCommand() {
		return command;
	}

	public void setCommand(short command) {
		this.command = command;
	}

	public short getKind() {
		return kind;
	}

	public void setKind(short kind) {
		this.kind = kind;
	}

	public void setSource(RemoteFile source) {
		setSource((FileNode) source);
	}

	/** Items without target (folder creation, deletion) take their direction from the source side. */
	@Override
	public short getDirection() {
		if (getTarget() == null && getSource() != null)
			return getSource().isRemote() ? REMOTE_COPY : LOCAL_COPY;
		return super.getDirection();
	}

	@Override
	public void perform() throws Exception {
		if (command != MAKE_DIRECTORY && command != DELETE_FILE) {
			super.perform();
			return;
		}
		FileNode node = getSource();
		SftpClient client = node.isRemote() ? connect(node) : null;
		try {
			if (command == MAKE_DIRECTORY)
				makeDirectory(node, client);
			else if (node.exists()) // an entry of a folder deleted before it is gone already
				delete(node, client);
		} finally {
			disconnect(client);
		}
	}
}
