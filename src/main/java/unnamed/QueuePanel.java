package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import resources.bundle.StringUtil;

public class QueuePanel extends JPanel {
	private static Log LOG = LogFactory.getLog(QueuePanel.class);

	public static String AUTO_SAVE_EXTENSION = "cfq";
	public static String LAST_QUEUE_EXTENSION = "crq";
	public static String QUEUE_EXTENSION = "que";

	QueueTable table = null;
	private javax.swing.JScrollPane scrollPane = null;
	QueueModel model = null;
	private QueueActions actions = new QueueActions(model);

	JPopupMenu popupMenu = new JPopupMenu();

	private OpenAction openAction = new OpenAction(this);
	private MoveUpAction moveUpAction = new MoveUpAction(this);

	private StartAction startAction = new StartAction(this);
	private PauseAction pauseAction = new PauseAction(this);
	private ResumeAction resumeAction = new ResumeAction(this);
	private RetryAction retryAction = new RetryAction(this);

	private StopAction stopAction = new StopAction(this);
	private CancelAction cancelAction = new CancelAction(this);

	private DeleteAction deleteAction = new DeleteAction(this);
	private LockAction lockAction = new LockAction(this);

	private MoveTopAction moveTopAction = new MoveTopAction(this);
	private MoveDownAction moveDownAction = new MoveDownAction(this);

	private MoveBottomAction moveBottomAction = new MoveBottomAction(this);
	private MoveFirstAction moveFirstAction = new MoveFirstAction(this);

	private RemoveDuplicatesAction removeDuplicatesAction = new RemoveDuplicatesAction(
			this);

	private EditAction editAction = new EditAction(this);
	private SortAction sortAction = new SortAction(this);
	private RescheduleAction rescheduleAction = new RescheduleAction(this);

	private PropertiesAction propertiesAction = new PropertiesAction(this);
	private ExportAction exportAction = new ExportAction(this);

	private javax.swing.JFrame frame = null;
	
	public QueuePanel(javax.swing.JFrame frame) {
		this.frame = frame;
		createTable();
		scrollPane = new javax.swing.JScrollPane(table);
		scrollPane.setComponentOrientation(MainApp.getInstance().getMainPanel().getComponentOrientation());
		scrollPane.getViewport().setBackground(Theme.getInstance().getTableBackground());
		scrollPane.setBorder(null);
		
		// 窗口大小改变的监听器
		scrollPane.addComponentListener(new ResizeListener(this));
		
		// 加入弹出菜单
		this.popupMenu.add(new JMenuItem(this.propertiesAction));
		this.popupMenu.add(new JMenuItem(this.editAction));
		this.popupMenu.add(new JMenuItem(this.openAction));
		this.popupMenu.add(new JMenuItem(this.pauseAction));
		this.popupMenu.add(new JMenuItem(this.exportAction));
		
		// Failed
		this.popupMenu.addSeparator();
		javax.swing.JMenu failedMenu = new javax.swing.JMenu(
				ResourceBundle.getBundle("resources/bundle/strings").getString(
						"Failed"));
		this.popupMenu.add(failedMenu);
		{
			failedMenu.add(new JMenuItem(this.deleteAction));
			failedMenu.addSeparator();// -----------------------
			failedMenu.add(new JMenuItem(this.lockAction));

			failedMenu.add(new JMenuItem(this.stopAction));
			failedMenu.add(new JMenuItem(this.cancelAction));
		}

		this.popupMenu.add(new JMenuItem(this.retryAction));

		// Move
		{
			javax.swing.JMenu moveMenu = new javax.swing.JMenu(
					ResourceBundle.getBundle("resources/bundle/strings")
							.getString("Move"));
			popupMenu.add(moveMenu);
			
			moveMenu.add(new JMenuItem(this.moveFirstAction));
			moveMenu.add(new JMenuItem(this.moveDownAction));
			moveMenu.add(new JMenuItem(this.moveBottomAction));
			moveMenu.add(new JMenuItem(this.moveTopAction));
			
		}
		this.popupMenu.add(new JMenuItem(this.resumeAction));
		// Manage
		{
			this.popupMenu.addSeparator();
			javax.swing.JMenu manageMenu = new javax.swing.JMenu(
					ResourceBundle.getBundle("resources/bundle/strings")
							.getString("Manage_Queue"));
			popupMenu.add(manageMenu);
			{
				manageMenu.add(new JMenuItem(this.sortAction));
				manageMenu.add(new JMenuItem(
						this.removeDuplicatesAction));
				manageMenu.add(new JMenuItem(
						this.rescheduleAction));
				manageMenu.addSeparator();
				
				manageMenu.add(new JMenuItem(
						this.moveUpAction));
			}
		}
		this.popupMenu.add(new JMenuItem(this.startAction));
		
		// 增加表格的鼠标监听器
		TableMouseListener mouseListener = new TableMouseListener(this);
		table.addMouseListener(mouseListener);
		scrollPane.addMouseListener(mouseListener);
		
		ActionBinder
				.bind(table, this.startAction, 0);
		ActionBinder
		.bind(table, this.retryAction, 0);
		ActionBinder
		.bind(table, this.resumeAction, 0);
		ActionBinder.bind(
				table, this.moveFirstAction, 0);
		ActionBinder
		.bind(table, this.moveDownAction, 0);
		ActionBinder
		.bind(table, this.moveBottomAction, 0);
		ActionBinder
		.bind(table, this.moveTopAction, 0);

		ActionBinder.bind(
				table, this.sortAction, 0);
		ActionBinder.bind(
				table, this.removeDuplicatesAction, 0);
		ActionBinder.bind(
				table, this.rescheduleAction, 0);
		ActionBinder.bind(
				table, this.deleteAction, 0);
		ActionBinder.bind(
				table, this.cancelAction, 0);
		ActionBinder.bind(
				table, this.lockAction, 0);

		
		ActionBinder.bind(
				table, this.propertiesAction, 0);
		ActionBinder.bind(
				table, this.editAction, 0);
		ActionBinder.bind(
				table,this.pauseAction, 0);
		
		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	public final JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public final QueueModel getModel() {
		return model;
	}

	public final void refreshEnabledState() {
		this.propertiesAction.setEnabled(this.propertiesAction.isEnabled());
		this.editAction.setEnabled(this.editAction.isEnabled());
	}

	/**
	 * 编辑文件下载属性<br>
	 * 
	 * @param index
	 *            row to edit; out of range edits the selected rows
	 */
	protected final void edit(int index) {
		List<SyncAction> queue = model.getItems();
		List<SyncAction> selected = new ArrayList<SyncAction>();
		synchronized (model) {
			if (index < 0 || index >= queue.size()) {
				int[] selRows = table.getSelectedRows();
				if (selRows.length == 0)
					return;
				for (int i = 0; i < selRows.length; i++) {
					if (selRows[i] >= queue.size()) {
						LOG.error("selected row bigger than the queue size");
						break;
					}
					selected.add(queue.get(selRows[i]));
				}
			} else {
				selected.add(queue.get(index));
			}
		}
		if (selected.isEmpty()) {
			return;
		}
		String error = null;
		
		SyncAction[] items = new SyncAction[selected.size()];
		short direction = selected.get(0).getDirection();
		short extType = selected.get(0).getExtensionType();
		for (int i = 0; i < items.length; i++) {
			items[i] = selected.get(i);
			if (direction != items[i].getDirection()) {
				//Do not edit selected items of different type
				error = "Items cannot have different direction";
				break;
			}
			if (extType != items[i].getExtensionType()) {
				//Do not edit selected items of different type
				error = "Items cannot have different extension type";
				break;
			}
		}
		if (direction == SyncAction.SYNC) {
			if (items.length > 1) {
				error = "Cannot edit multiple sync items";
			} else {
				if (!items[0].tryLock(false)) {
					error = "The item is locked";
				} else {
					ItemPropertiesDialog propertiesDialog = new ItemPropertiesDialog(MainApp.getInstance().getMainFrame(),
							(QueueItemRef)items[0], false);
					propertiesDialog.setVisible(true);
					return;
				}
			}
		}
		if (items[0].getExtensionType() == 12
				|| items[0].getExtensionType() == 15) {
			if (null != items[0].getTaskId()){
				TaskItem refItem = model.getTaskManager().findTask(items[0].getTaskId());
				if (refItem != null) {
					SyncAction mainItem = refItem.referenceItem;
					if (mainItem instanceof MultipartItem) {
						
						int rtn = JOptionPane.showConfirmDialog(MainApp.getInstance().getMainFrame(), 
								"This is a multipart upload part.\n" + "Do you want to edit the main item?",
								StringUtil.tran("Confirm"),
								JOptionPane.YES_NO_CANCEL_OPTION);

						if (rtn == JOptionPane.YES_OPTION) {
							items = new SyncAction[]{mainItem};
						} else {
							return;
						}
					} else {
						error = "Reference Item is not a multipart upload parent item";
					}
				} else {
					error = "Task Item is null";
				}
			} else {
				error = "Task ID is null";
			}
		}
		if (error != null) {
			JOptionPane.showMessageDialog(MainApp.getInstance().getMainFrame(), StringUtil.tran(error));
			return;
		}
		ItemEditDialog editDialog = new ItemEditDialog(MainApp.getInstance().getMainFrame(), this, items, model);
		if (editDialog.init()){
			DialogUtil.centerOn(frame, editDialog);
			editDialog.setVisible(true);
		}
	}

	protected final void showOptions() {
		OptionsDialog optionsDialog = new OptionsDialog(frame, true, this);
		DialogUtil.centerOn(frame, optionsDialog);
		optionsDialog.setVisible(true);
	}

	protected final void startSelected() {
		model.applyAction(table.getSelectedRows(),
				0);
	}

	protected final void pauseSelected() {
		model.applyAction(table.getSelectedRows(),
				1);
	}

	protected final void resumeSelected() {
		model.applyAction(table.getSelectedRows(),
				2);
	}

	protected final void stopSelected() {
		model
				.applyAction(table.getSelectedRows(),
						3);
	}

	protected final void deleteSelected() {
		int[] selected = table.getSelectedRows();
		if (selected.length > 0) {
			int rtn = JOptionPane.showConfirmDialog(this, StringUtil
					.tran("Do you want to delete the selected queue item(s)?"),
					StringUtil.tran("Confirm Deletion"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (rtn == JOptionPane.YES_OPTION)
				model.removeRows(table
						.getSelectedRows());
		}
	}

	protected final void saveQueue() {
		FileChooserWrapper saveFileChooser = new FileChooserWrapper();
		ExtensionFileFilter saveFilter = new ExtensionFileFilter();
		saveFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		saveFilter.setExtension(QUEUE_EXTENSION);
		saveFilter.setDescription(StringUtil.tran("Queue File"));
		saveFileChooser.addFilter(saveFilter);
		int rtn = saveFileChooser.showSaveDialog(MainApp.getInstance().getMainFrame());
		if (rtn == JFileChooser.APPROVE_OPTION) {
			FileNode saveAs = FileNode.fromFile(saveFileChooser.getSelectedFile());
			if (saveAs.exists()) {
				int rtn2 = JOptionPane.showConfirmDialog(this, StringUtil
						.tran("Overwrite the existing file")
						+ "?", StringUtil.tran("Overwrite Confirm"),
						JOptionPane.YES_NO_OPTION);
				if (rtn2 != JOptionPane.YES_OPTION)
					return;

			}
			try {
				model.save(saveAs);
			} catch (Exception ex) {
				LOG.error("Queue Save error! " + ex.getMessage(), ex);
				if (MainApp.getInstance()
						.getStatusPanel(null) != null) {
					MainApp.getInstance()
							.getStatusPanel(null)
							.showError(ex.getMessage());
				}
			}
		} else {
			return;
		}
	}

	public final void startQueue() {
		this.actions.start();
		refreshEnabledState();
	}

	protected final void pauseQueue() {
		this.actions.pause();
		refreshEnabledState();
	}

	protected final void stopQueue() {
		this.actions.stop(true);
		refreshEnabledState();
	}

	protected final void retryFailed() {
		// operate on selected items
		List<SyncAction> queue = model.getItems();
		List<SyncAction> selected = new ArrayList<SyncAction>();
		int[] selRows = table.getSelectedRows();
		if (selRows.length == 0)
			return;

		for (int i = 0; i < selRows.length; i++) {
			if (selRows[i] >= queue.size()) {
				LOG.error("selected row bigger than the queue size");
				break;
			}
			selected.add(queue.get(selRows[i]));
		}

		SyncAction item;
		for (int i = 0; i < selected.size(); i++) {
			item = selected.get(i);
			if (item.isFinished()) {
				if (item.getResult() == SyncAction.FAILED) {
					short stat = item.getStatus();
					item.setStatus(SyncAction.RETRY);
					this.actions.restart(stat, true);
				}
			}
		}
	} // end retryFailed

	protected final void scheduleSelected() {
		// operate on selected items
		List<SyncAction> queue = model.getItems();
		int[] selRows = table.getSelectedRows();
		List<SyncAction> selected = new ArrayList<SyncAction>(selRows.length);
		if (selRows.length == 0) {
			JOptionPane.showMessageDialog(MainApp.getInstance().getMainFrame(), StringUtil
					.tran("Please select some queue items first")
					+ "!");
			return;
		}

		for (int i = 0; i < selRows.length; i++) {
			if (selRows[i] >= queue.size()) {
				LOG.error("selected row bigger than the queue size");
				break;
			}
			selected.add(queue.get(selRows[i]));
		}

		if (selected.size() == 0) {
			return;
		}
		ScheduleDialog schedDialog = new ScheduleDialog(MainApp.getInstance().getMainFrame(), selected.get(0)
				.getSchedule());
		schedDialog.setVisible(true);
		if (schedDialog.confirmed) {
			for (int k = 0; k < selected.size(); k++) {
				SyncAction item = selected.get(k);
				item.setSchedule(schedDialog.schedule);
			}
			QueuePanel q = MainApp.getInstance()
					.getQueuePanel();
			if (q.actions.getStatus() != QueueActions.RUNNING) {
				int rtn = JOptionPane
						.showConfirmDialog(this, StringUtil
								.tran("Do you want to start the queue transfer to enable scheduling?"),
								StringUtil.tran("Start Transfer"),
								JOptionPane.YES_NO_OPTION);
				if (rtn == JOptionPane.YES_OPTION) {
					QueuePanel qq = MainApp.getInstance()
							.getQueuePanel();
					qq.actions.start();
				}
			}
		}
	}

	public final void loadQueue(boolean prompt) {
		QueueLoaderThread qlt = new QueueLoaderThread(QueueModel
				.getQueueId(), new QueueDialogTask(this), prompt);
		qlt.start();
	}

	protected final void clearQueue() {
		if (this.model.getRowCount() > 0) {
			int choice = JOptionPane.showConfirmDialog(frame, StringUtil
					.tran("Are_you_sure_to_clear_the_items"), StringUtil
					.tran("Confirm_Clear"), JOptionPane.YES_NO_OPTION);

			if (choice == JOptionPane.YES_OPTION) {
				this.model.clear();
			}
		}
	}

	/**
	 * Deletes last queue file.
	 * 
	 */
	public final void deleteLastQueueFile() {
		String queueName = QueueModel.getQueueId() + "";
		FileNode lastQueueFile = FileNode
				.fromFile(new File(AppPaths.getQueueDir(),
						queueName + "." + LAST_QUEUE_EXTENSION));
		if (lastQueueFile.exists()) {
			try {
				lastQueueFile.delete();
			} catch (DirectoryAbortException de) {
				LOG.error(de);
			}
		}
	}

	/**
	 * restore=true saves to the last queue file; otherwise a new auto-save
	 * file named after the current time is used. An empty queue deletes the
	 * file instead.
	 * 
	 */
	public final synchronized void autoSaveQueue(boolean restore) {
		FileNode lastQueueFile = null;
		if (!restore) {
			String id = "";
			do {
				id = String.valueOf(java.lang.System.currentTimeMillis());
				lastQueueFile = FileNode.fromFile(
						new File(AppPaths.getQueueDir(), 
								id + "."
								+ AUTO_SAVE_EXTENSION));
				
			} while ((lastQueueFile != null) && lastQueueFile.exists()); // avoid
																	// an existing
																	// file

		} else {
			String queueName = QueueModel.getQueueId() + "";
			lastQueueFile = FileNode
					.fromFile(new File(AppPaths.getQueueDir(),
							queueName + "." + LAST_QUEUE_EXTENSION));

		}

		if (model.getRowCount() > 0) {
			try {
				model.save(lastQueueFile);
			} catch (Exception ex) {
				LOG.error("Queue auto-save error, " + ex.getMessage(), ex);
				if (MainApp.getInstance()
						.getStatusPanel(null) != null) {
					MainApp
							.getInstance()
							.getStatusPanel(null)
							.showError("Queue auto-save error, " + ex.getMessage());
				}
			}

		} else {
			if (lastQueueFile.exists()) {
				try {
					lastQueueFile.delete();
				} catch (DirectoryAbortException de) {
					LOG.error(de);
				}
			}
		}
	}

	public final void saveQueueTo(FileNode fileName) {
		try {
			model.saveTo(fileName, true);
		} catch (FileNotFoundException fnfe) {
			MainApp.getInstance()
					.getStatusPanel(null).showError(fnfe.getMessage());
			LOG.error(fnfe);
		} catch (IOException ioe) {
			MainApp.getInstance()
					.getStatusPanel(null).showError(ioe.getMessage());
			LOG.error(ioe);
		}
		Refresher.refreshAll();
	}

	public final JTable getTable() {
		return table;
	}

	public final javax.swing.JScrollPane getScrollPane() {
		if (this.scrollPane != null)
			return this.scrollPane;
		else
			return null;
	}

	/**
	 * Adds the given files to the queue as transfers into the target folder.
	 * @param incomingList files to transfer
	 * @param sourcePanel panel of the source side
	 * @param incomingPath target folder
	 * @param targetPanel panel of the target side
	 * @param overwriteOptionFileType not used
	 * @param type transfer type of the new items
	 * @param flush flush flag set on the new items
	 */
	public final void enqueue(FileNode[] incomingList,
			StatusPanel sourcePanel, FileNode incomingPath,
			StatusPanel targetPanel, short overwriteOptionFileType, 
			TransferType type, boolean flush) {
		if (incomingList == null || incomingList.length == 0) {
			return;
		}
		// just for upload
		if (!incomingList[0].isRemote() 
				&& incomingPath.isRemote()) {
			DirectoryInfo targetParts = 
				(DirectoryInfo) incomingPath.getInfo();
			if (targetParts.isRoot() && PathNormalizer.isRootPath(incomingPath.getPath())) {
				throw new UnsupportedOperationException(
						StringUtil.tran("Upload to the root folder is not allowed."));
			}
		}
		
		List<SyncAction> list = new ArrayList<SyncAction>(incomingList.length);
		boolean containsArchiveFile = false;
		boolean containsSyncDir = false;
		boolean apply2All = false;
		
		// for remote folder to remote folder
		if (incomingList[0].isRemote() && incomingPath.isRemote()) {
			apply2All = DialogUtil.shouldApplyToAll((DirectoryInfo)incomingList[0].getInfo(),
					(DirectoryInfo) incomingPath.getInfo());
		}
		
		for (int x = 0; x < incomingList.length; x++) {
			SyncAction sourceItem;
			if (incomingList[x].isRemote() 
					&& ((DirectoryInfo)incomingList[x].getInfo()).isSyncFolder()) {
				sourceItem = new SyncQueueItem(
						);
				containsSyncDir = true;
			} else {
				sourceItem = new SyncAction(
						);
			}
			sourceItem.setSource(incomingList[x]);
			sourceItem.setSourcePanel(sourcePanel);
			FileNode targetFile = null;
			String targetName = null;
				targetName = DialogUtil.resolveTargetName(incomingList[x].getName(), incomingList[x], incomingPath,
						apply2All);
				if (targetName != null) {

					if (incomingPath.isRemote()) {
						targetFile = FtpFile
								.createChild((FtpFile) incomingPath, targetName);
					} else if (incomingPath.isArchive()) {
						if (incomingList[x].isRemote()) {
							containsArchiveFile = true;
							continue;
						}
						targetFile = LocalFile
								.resolveChild((LocalFile) incomingPath,
										targetName, false);
					} else {
						targetFile = FileNode.child(incomingPath,
								targetName);
					}
					sourceItem.setTarget(targetFile);
					sourceItem.setTargetPanel(targetPanel);
					sourceItem.setState((short) 0);
					sourceItem.setTransferType(type);
					
					if (apply2All) {
						sourceItem.setExtensionType((short) 16);
					}
					if (flush) {
						sourceItem.setFlush(flush);
					}
					if (sourceItem.getDirection() != -1) {
						list.add(sourceItem);
					}
				}
			
		}
		if (containsArchiveFile) {
			String msg = "FTP download to the archive file is not allowed.";
			MainApp.getInstance().getStatusPanel(null).showError(msg);
			LOG.warn(msg);
			return;
		}
		if (containsSyncDir) {
			WarningDialog warnDialog = new WarningDialog(MainApp.getInstance().getMainFrame());
			warnDialog.setVisible(true);
			if (!warnDialog.confirmed) {
				return;
			}
		}
		getModel().addItems(list.toArray());
		if (MainApp.getInstance().getStatusPanel(null) != null) {
			MainApp
					.getInstance()
					.getStatusPanel(null)
					.showMessage(list.size() + " " + "item(s) enqueued.");

		}
	}

	/**
	 * 创建队列表表格
	 *
	 */
	private JTable createTable() {

		// Create our table model
		model = new QueueModel(this);
		actions.setModel(model);
		table = new QueueTable(model);
		table.setFont(Theme.getInstance()
				.getTableFont());
		table.setBackground(Theme.getInstance()
				.getTableBackground());
		table.setComponentOrientation(MainApp.getInstance().getMainPanel().getComponentOrientation());
		
		table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		table.setShowGrid(false);

		DefaultListSelectionModel lsm = new DefaultListSelectionModel();
		table.setSelectionModel(lsm);
		table.setRowMargin(0);

		TableColumnModel tableColumnModel = table.getColumnModel();
		tableColumnModel.setColumnMargin(0);
		TableColumn[] column = new TableColumn[MainApp.QUEUE_COLUMNS.length];
		
		// Create some column sorts
		int[] directions = new int[]{};
		SortState sort = new SortState(directions);
		
		// Create our header with sort ability
		JTableHeader header = table.getTableHeader();
		header.setMinimumSize(new Dimension(22, 10));
		header.addMouseListener(new HeaderSortListener(header, sort));
		header.setReorderingAllowed(false);	
		
		////////////// --添加自己的 cell renderer--/////////
		QueueCellRenderer qcr = new QueueCellRenderer(table);
		for (int i = 0; i < MainApp.QUEUE_COLUMNS.length; i++) {
            Class<?> columnClass = table.getModel().getColumnClass(i);
            table.setDefaultRenderer(columnClass, qcr);
		}
        for (int i = 0; i < MainApp.QUEUE_COLUMNS.length; i++) {
			column[i] = tableColumnModel.getColumn(i);
			column[i].setPreferredWidth(MainApp.COLUMN_WIDTHS[i]);

		}

		table.addFocusListener(new FocusRepaintListener(this));
		table
				.addMouseListener(new QueueMouseListener(this));
		return table;
	}
	
	
	/**
	 * @return the actions
	 */
	public final QueueActions getActions() {
		return actions;
	}

	/**
	 * @return the openAction
	 */
	public final OpenAction getOpenAction() {
		return openAction;
	}

	/**
	 * @return the moveUpAction
	 */
	public final MoveUpAction getMoveUpAction() {
		return moveUpAction;
	}

	/**
	 * @return the pauseAction
	 */
	public final PauseAction getPauseAction() {
		return pauseAction;
	}

	/**
	 * @return the resumeAction
	 */
	public final ResumeAction getResumeAction() {
		return resumeAction;
	}

	/**
	 * @return the retryAction
	 */
	public final RetryAction getRetryAction() {
		return retryAction;
	}

	/**
	 * @return the stopAction
	 */
	public final StopAction getStopAction() {
		return stopAction;
	}

	/**
	 * @return the cancelAction
	 */
	public final CancelAction getCancelAction() {
		return cancelAction;
	}

	/**
	 * @return the deleteAction
	 */
	public final DeleteAction getDeleteAction() {
		return deleteAction;
	}

	/**
	 * @return the lockAction
	 */
	public final LockAction getLockAction() {
		return lockAction;
	}

	/**
	 * @return the startAction
	 */
	public final StartAction getStartAction() {
		return startAction;
	}

	/**
	 * @return the moveTopAction
	 */
	public final MoveTopAction getMoveTopAction() {
		return moveTopAction;
	}

	/**
	 * @return the moveDownAction
	 */
	public final MoveDownAction getMoveDownAction() {
		return moveDownAction;
	}

	/**
	 * @return the moveBottomAction
	 */
	public final MoveBottomAction getMoveBottomAction() {
		return moveBottomAction;
	}

	/**
	 * @return the moveFirstAction
	 */
	public final MoveFirstAction getMoveFirstAction() {
		return moveFirstAction;
	}

	/**
	 * @return the removeDuplicatesAction
	 */
	public final RemoveDuplicatesAction getRemoveDuplicatesAction() {
		return removeDuplicatesAction;
	}

	/**
	 * @return the editAction
	 */
	public final EditAction getEditAction() {
		return editAction;
	}

	/**
	 * @return the sortAction
	 */
	public final SortAction getSortAction() {
		return sortAction;
	}

	/**
	 * @return the rescheduleAction
	 */
	public final RescheduleAction getRescheduleAction() {
		return rescheduleAction;
	}

	/**
	 * @return the propertiesAction
	 */
	public final PropertiesAction getPropertiesAction() {
		return propertiesAction;
	}

	/**
	 * @return the exportAction
	 */
	public final ExportAction getExportAction() {
		return exportAction;
	}
		
}
