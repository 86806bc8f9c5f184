/**
 * Parses an S-record from the specified String data. Record type,
 * address data are kept only if the checksum is valid; errors are printed.
 */
public class SRecordParser {

  public int recordType = -1;
  public int address;
  public int[] data;
  /**
   * Starts past the 'S' and the type digit. position and checksum are never reset, so each object
   * parses one record.
   */
  public int position = 2;
  public int checksum = 0;

  public final int getRecordType() {
    return recordType;
  }

  private final int readHexByte(String string) {
    char charA;
    char charB;
    charA = string.charAt(position++);
    charB = string.charAt(position++);
    int value;
    value = (Character.digit(charA, 16) * 16) + Character.digit(charB, 16);
    checksum += value;
    return value;
  }

  public final int[] getData() {
    return data;
  }

  public final int getAddress() {
    return address;
  }

  public SRecordParser(String inputStr) {
    try {
      if (inputStr.charAt(0) != 'S')
        return;
      int nRecordType = Character.digit(inputStr.charAt(1), 10);
      // The count byte covers two address bytes, the data and the checksum. For example, a count
      // of 0x13 gives 16 data bytes.
      int numData = readHexByte(inputStr) - 3 /* address as 16 bits and chksum */;
      address = (readHexByte(inputStr) << 8) + readHexByte(inputStr);
      int arrData[] = new int[numData];
      for (int ix = 0; ix < numData; ix++)
        arrData[ix] = readHexByte(inputStr);
      readHexByte(inputStr); // checksum byte, only added to the sum
      // The low byte of the sum of all bytes, checksum included, must be 0xFF. For example, 0x03 +
      // 0x00 + 0x00 + 0xFC = 0xFF. Otherwise recordType stays -1 and data stays null.
      if ((checksum & 0xFF) == 0xFF) {
        recordType = nRecordType;
        data = arrData;
      }
    } catch (Exception ex) {
      // Parse errors, such as a short line or a negative count, are printed, and the record is
      // left unset.
      System.out.println(ex);
    }
  }
}
