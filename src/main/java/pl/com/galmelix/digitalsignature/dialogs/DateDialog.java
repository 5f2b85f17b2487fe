/*
 * Lets the user pick a date, a time or both with spinners and hands the choice back as a Date. The
 * constructor stores the mode, initComponents builds only the spinners that mode needs, and
 * setDate then fills their models from the initial date. Changes to the month and year spinners
 * reach updateDayLimit through handleDateChange, which keeps the day spinner within the month's
 * length. The OK button reaches onConfirm through handleConfirm, which builds the Date, stores it
 * in result and disposes the dialog, so getDate returns null until OK is pressed.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.util.StandardResourceManager;
import pl.com.galmelix.util.StringUtil;

/**
 * Date selection dialog
 *
 */
public class DateDialog extends BaseDialog {
	private static final long serialVersionUID = -5946972288425098838L;

	/**
	 * Selection modes passed as the constructor's type; with any other value no title or size is
	 * set, no spinners are built, setDate does nothing, and onConfirm falls into both else
	 * branches.
	 */
	public static final int DATE_AND_TIME = 0;
	public static final int DATE_ONLY = 1;
	public static final int TIME_ONLY = 2;

	/**
	 * Month names, looked up by Calendar.MONTH index (0 is January) in setDate and mapped back to
	 * an index with StringUtil.search, so their order must follow the calendar's.
	 */
	private static final String[] MONTHS;

	/**
	 * Spinners that the mode does not need stay null, so every spinner access below is guarded by
	 * the same mode test.
	 */
	private int mode = DATE_AND_TIME;
	private Date result = null;
	private JSpinner daySpinner;
	private JSpinner monthSpinner;
	private JSpinner yearSpinner;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	private JButton okButton;
	/**
	 * Strings used as message keys, BorderLayout constraints and separator labels, filled by the
	 * static block below.
	 */
	private static final String[] MESSAGES;

	static {
		// Decoding of the string table
		String[] decoded = new String[13];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		int chunkLength = 5;
		int position = -1;
		int key = 22;
		boolean lastBlob = false;
		while (blobLength > 0) {
			position++;
			// Each chunk is read and XORed char by char with key combined with a mask that cycles
			// over seven values by position; the char following a chunk gives the next chunk's
			// length.
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			boolean checkEnd = chars.length > 1;
			while (!checkEnd || index < chars.length) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 87;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 86;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 24;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				checkEnd = true;
			}
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = 6;
			position = -1;
			key = 17;
			lastBlob = true;
		}
		MESSAGES = decoded;
		// Loaded after MESSAGES so that setDate and updateDayLimit can index it.
		MONTHS = StandardResourceManager.getMonths();
	}

	/**
	 * Constructor.
	 *
	 * @param parent parent window
	 * @param modal modal property of dialog
	 * @param type selection type: DATE_AND_TIME (date and time), DATE_ONLY (date
	 * only), TIME_ONLY (time only)
	 */
	public DateDialog(JDialog parent, boolean modal, int type) {
		// A null initial date makes setDate fall back to the current date and time.
		this(parent, modal, type, null);
	}

	/**
	 * Constructor.
	 *
	 * @param parent parent window
	 * @param modal modal property of dialog
	 * @param type selection type: DATE_AND_TIME (date and time), DATE_ONLY (date
	 * only), TIME_ONLY (time only)
	 * @param initDate initial date of the dialog
	 */
	public DateDialog(JDialog parent, boolean modal, int type, Date initDate) {
		super(parent, modal);
		this.mode = type;

		installEscapeKey();
		// Must run before setDate, which dereferences the spinners created here.
		this.initComponents();
		centerOn(parent);
		this.setDate(initDate);
		// Making OK the default button lets Enter confirm the dialog.
		this.getRootPane().setDefaultButton(this.okButton);
		this.okButton.requestFocus();
	}

	private void initComponents() {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout());

		switch (this.mode) {
		case DATE_AND_TIME:
			this.setTitle(MessageManager.getMessage(MESSAGES[4]));
			this.setSize(420, 130);
			break;
		case DATE_ONLY:
			this.setTitle(MessageManager.getMessage(MESSAGES[7]));
			this.setSize(256, 130);
			break;
		case TIME_ONLY:
			this.setTitle(MessageManager.getMessage(MESSAGES[1]));
			this.setSize(200, 130);
			break;
		}

		this.setResizable(false);
		JPanel mainPanel = new JPanel(new GridLayout(2, 1));

		// The content pane's BorderLayout regions are named by MESSAGES entries; mainPanel takes
		// one region and empty panels fill the others as padding.
		this.getContentPane().add(new JPanel(), MESSAGES[0]);
		this.getContentPane().add(new JPanel(), MESSAGES[11]);
		this.getContentPane().add(mainPanel, MESSAGES[10]);
		this.getContentPane().add(new JPanel(), MESSAGES[2]);
		this.getContentPane().add(new JPanel(), MESSAGES[9]);

		Dimension fieldSize = new Dimension(36, 20);

		JPanel fieldsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		fieldsPanel.setBorder(BorderFactory.createTitledBorder(""));

		// Day, month and year spinners exist only in DATE_AND_TIME and DATE_ONLY modes.
		if (this.mode != TIME_ONLY) {
			if (this.mode == DATE_AND_TIME || this.mode == DATE_ONLY) {
				this.daySpinner = new JSpinner();
				this.daySpinner.setPreferredSize(fieldSize);
				fieldsPanel.add(this.daySpinner);

				this.monthSpinner = new JSpinner();
				this.monthSpinner.setPreferredSize(new Dimension(90, 20));
				// The day limit depends on both month and year, so both spinners get change
				// listeners.
				this.monthSpinner.addChangeListener(new DateDialogStateForwarder(this));
				fieldsPanel.add(this.monthSpinner);

				this.yearSpinner = new JSpinner();
				this.yearSpinner.setPreferredSize(new Dimension(52, 20));
				this.yearSpinner.addChangeListener(new DateDialogSecondStateForwarder(this));
				fieldsPanel.add(this.yearSpinner);
			}
		}

		if (this.mode == DATE_AND_TIME) {
			fieldsPanel.add(new JLabel(MESSAGES[3]));
		}

		if (this.mode != DATE_ONLY) {
			if (this.mode == DATE_AND_TIME || this.mode == TIME_ONLY) {
				this.hourSpinner = new JSpinner();
				this.hourSpinner.setPreferredSize(fieldSize);
				fieldsPanel.add(this.hourSpinner);

				fieldsPanel.add(new JLabel(MESSAGES[8]));
				this.minuteSpinner = new JSpinner();
				this.minuteSpinner.setPreferredSize(fieldSize);
				fieldsPanel.add(this.minuteSpinner);

				fieldsPanel.add(new JLabel(MESSAGES[6]));
				this.secondSpinner = new JSpinner();
				this.secondSpinner.setPreferredSize(fieldSize);
				fieldsPanel.add(this.secondSpinner);
			}
		}

		mainPanel.add(fieldsPanel);

		JPanel buttonPanel = new JPanel(new BorderLayout());
		JPanel okPanel = new JPanel(new FlowLayout());
		this.okButton = new JButton(MessageManager.getMessage(MESSAGES[5]));
		this.okButton.setPreferredSize(new Dimension(75, 23));
		this.okButton.addActionListener(new DateDialogActionForwarder(this));
		okPanel.add(this.okButton);
		buttonPanel.add(okPanel, MESSAGES[12]);

		mainPanel.add(buttonPanel);
	}

	/**
	 * Replaces each spinner model with one built from the date, or from the current time when date
	 * is null. The year must lie in 1900..2100, because SpinnerNumberModel rejects an initial
	 * value outside its bounds.
	 */
	public void setDate(Date date) {
		Calendar calendar = new GregorianCalendar();
		if (date != null) {
			calendar.setTime(date);
		}

		if (this.mode == DATE_AND_TIME || this.mode == DATE_ONLY) {
			// The day maximum is the real length of the date's month, e.g. 29 for February 2024.
			this.daySpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.DAY_OF_MONTH), 1,
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 1));
			SpinnerListModel monthModel = new SpinnerListModel(DateDialog.MONTHS);
			monthModel.setValue(DateDialog.MONTHS[calendar.get(Calendar.MONTH)]);
			this.monthSpinner.setModel(monthModel);
			this.yearSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.YEAR), 1900, 2100, 1));
			// A plain DefaultFormatter shows the year in its toString form, such as 2024, rather
			// than the number editor's grouped form.
			DefaultFormatter formatter = new DefaultFormatter();
			((JSpinner.DefaultEditor) this.yearSpinner.getEditor()).getTextField()
					.setFormatterFactory(new DefaultFormatterFactory(formatter, formatter, formatter));
		}

		if (this.mode == DATE_AND_TIME || this.mode == TIME_ONLY) {
			this.hourSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.HOUR_OF_DAY), 0, 23, 1));
			this.minuteSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.MINUTE), 0, 59, 1));
			this.secondSpinner.setModel(new SpinnerNumberModel(calendar.get(Calendar.SECOND), 0, 59, 1));
		}
	}

	public Date getDate() {
		return this.result;
	}

	/**
	 * Recomputes the day maximum for the selected month and year and lowers the day if it now
	 * exceeds it. Example: the month is set to February with year 2023, so dayMax is 28 and a day
	 * of 31 becomes 28.
	 */
	private void updateDayLimit(ChangeEvent e) {
		int monthIndex = StringUtil.search(DateDialog.MONTHS, (String) this.monthSpinner.getValue());
		Calendar calendar = new GregorianCalendar();
		// the current day could roll the calendar into the following month
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, monthIndex);
		calendar.set(Calendar.YEAR, ((Integer) this.yearSpinner.getValue()).intValue());
		int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		SpinnerNumberModel model = (SpinnerNumberModel) this.daySpinner.getModel();
		model.setMaximum(dayMax);
		if (((Integer) this.daySpinner.getValue()).intValue() > dayMax) {
			model.setValue(dayMax);
		}
		// Setting the model back on the spinner makes it pick up the changed maximum and value.
		this.daySpinner.setModel(model);
	}

	/**
	 * Starts from the current time and overwrites the fields the mode covers. A time-only result
	 * gets day 1, month index 1 and year 1, a date-only result gets 00:00:00, and milliseconds are
	 * always zeroed so that equal choices give equal Dates.
	 */
	private void onConfirm(ActionEvent e) {
		GregorianCalendar calendar = new GregorianCalendar();

		if (this.mode == DATE_AND_TIME || this.mode == DATE_ONLY) {
			// updateDayLimit has already kept the day within the selected month, so these fields
			// describe a real date.
			calendar.set(Calendar.DAY_OF_MONTH, (Integer) this.daySpinner.getValue());
			calendar.set(Calendar.MONTH, StringUtil.search(DateDialog.MONTHS, (String) this.monthSpinner.getValue()));
			calendar.set(Calendar.YEAR, ((Integer) this.yearSpinner.getValue()).intValue());
		} else {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.MONTH, 1);
			calendar.set(Calendar.YEAR, 1);
		}

		if (this.mode == DATE_AND_TIME || this.mode == TIME_ONLY) {
			calendar.set(Calendar.HOUR_OF_DAY, (Integer) this.hourSpinner.getValue());
			calendar.set(Calendar.MINUTE, (Integer) this.minuteSpinner.getValue());
			calendar.set(Calendar.SECOND, (Integer) this.secondSpinner.getValue());
		} else {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
		}
		calendar.set(Calendar.MILLISECOND, 0);
		this.result = calendar.getTime();
		this.dispose();
	}

	// Entry points for the listener classes of this dialog
	static void handleDateChange(DateDialog dialog, ChangeEvent e) {
		// Entry point for the month and year change listeners.
		dialog.updateDayLimit(e);
	}

	/**
	 * Entry point for the OK button's action listener.
	 */
	static void handleConfirm(DateDialog dialog, ActionEvent e) {
		dialog.onConfirm(e);
	}
}
