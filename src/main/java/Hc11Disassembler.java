/**
 * Turns the bytes at pc in an emulated memory into one line of assembler text per call, moving pc
 * past every byte it consumes. decodeInstruction reads the opcode and dispatches through
 * decodeOpcode, which hands off to decodePage2 for the 0x18 prefix and to decodeTransfer or
 * decodeBitBranch for their postbytes. Each operand helper pulls its bytes through readByte or
 * readWord, so the helpers must run in the order the bytes appear in the instruction. Unless bare
 * is set, operands are annotated with an effective address computed from the current values in
 * registers and with the data peeked from memory there. memory must be set before decoding;
 * registers is read only by the non-bare indexed decoding, and an unreadable instruction byte
 * turns the whole line into "???".
 */
public final class Hc11Disassembler
{
	/** Current emulated memory. */
	public Memory		memory;

	/** Current emulated registers. */
	public CpuState		registers;

	/** Memory pointer for instruction decoding. */
	public int			pc				= 0x0;

	/**
	 * Bare output mode: no addresses nor effective values are printed in
	 * addressing modes.
	 */
	public boolean		bare			= false;

	/** Decimal format instead of hex. */
	public boolean		decimalMode		= false;

	/** Base format helper for offsets. */
	private final String formatOffset(int offset)
	{
		// Offsets are 16-bit two's complement values, so anything above 0x7fff is shown as
		// negative: in decimal mode 0xfff0 becomes -16, and in hex it becomes "-$" followed by
		// 0x10000 - 0xfff0 = 0x10.
		if (decimalMode)
		{
			if (offset > 0x7fff)
				offset -= 0x10000;
			return Integer.toString(offset);
		} else if (offset > 0x7fff)
			return "-$" + Integer.toString(0x10000 - offset, 16);
		else
			return "$" + Integer.toString(offset, 16);
	}

	/** Base format helper for 16-bit addresses. */
	private final String formatAddress(int address)
	{
		// Decimal mode also treats addresses above 0x7fff as negative, so 0xc000 prints as -16384,
		// while hex mode prints the full word unsigned through HexFormat.word.
		if (decimalMode)
		{
			if (address > 0x7fff)
				address -= 0x10000;
			return Integer.toString(address);
		} else
			return "$" + HexFormat.word(address);
	}

	/**
	 * Reads the postbyte that follows opcode 0xB7. Bits 6-4 pick the source, bits 2-0 pick the
	 * destination, and bit 7 chooses EXG over TFR; bit 3 is not examined. Example: postbyte 0x85
	 * gives source 0 (A), destination 5 (X) and bit 7 set, so the text is "EXG   A X".
	 */
	private final String decodeTransfer() throws MemoryException
	{
		int op = readByte();
		String src, dst;
		switch (op >> 4 & 0x7)
		{
			case 0:
				src = "A";
				break;
			case 1:
				src = "B";
				break;
			case 2:
				src = "CCR";
				break;
			case 3:
				src = "tmp3";
				break;
			case 4:
				src = "D";
				break;
			case 5:
				src = "X";
				break;
			case 6:
				src = "Y";
				break;
			default:
				src = "SP";
		}
		switch (op & 0x7)
		{
			case 0:
				dst = "A";
				break;
			case 1:
				dst = "B";
				break;
			case 2:
				dst = "CCR";
				break;
			case 3:
				dst = "tmp2";
				break;
			case 4:
				dst = "D";
				break;
			case 5:
				dst = "X";
				break;
			case 6:
				dst = "Y";
				break;
			default:
				dst = "SP";
		}
		return (op & 0x80) != 0 ? "EXG   " + src + " " + dst : "TFR   " + src
			+ " " + dst;
	}

	public final void setRegisters(CpuState registers)
	{
		this.registers = registers;
	}

	public final void setMemory(Memory memory)
	{
		this.memory = memory;
	}

	public final void setBare(boolean bare)
	{
		this.bare = bare;
	}

	/**
	 * In decimal mode, all values are written in decimal.
	 */
	public final void setDecimalMode(boolean on)
	{
		decimalMode = on;
	}

	public final void setPc(int pc)
	{
		// Masking keeps pc in 0..0xffff, the same range readByte wraps within, so 0x12345 starts
		// decoding at 0x2345.
		this.pc = pc & 0xffff;
	}

	/**
	 * The target is the displacement plus pc after the displacement has been read, which is the
	 * next instruction's address, wrapped to 16 bits. It is printed in hex even in decimal mode.
	 * Example: LBRA at 0x1000 with displacement 0xfffc leaves pc at 0x1004, and 0x1004 + 0xfffc =
	 * 0x11000 masks to 0x1000.
	 */
	private final String decodeRelative16() throws MemoryException
	{
		int relative = readWord();

		return " $" + HexFormat.word(relative + pc & 0xffff);
	}

	/**
	 * The byte is passed through HexFormat.signExtend before it is added to pc. Every caller reads
	 * this displacement as the last byte of its instruction, so pc then holds the next
	 * instruction's address, as in the 16-bit form.
	 */
	private final String decodeRelative8() throws MemoryException
	{
		int relative = HexFormat.signExtend(readByte());

		return " $" + HexFormat.word(relative + pc & 0xffff);
	}

	/**
	 * Decodes the second opcode byte after the 0x18 prefix that decodeOpcode has already consumed.
	 * Bytes with no case fall through to the TRAP text.
	 */
	private final String decodePage2() throws MemoryException
	{
		int op = readByte();
		switch (op)
		{
			// MOVW # DDDD (the destination postbyte precedes the source)
			case 0x00:
			{
				// Java evaluates string concatenation left to right. Decoding the destination into
				// a local first makes its postbyte be consumed before the source bytes, matching
				// the byte order stated above.
				String destination = indexedOperandAddress();
				return "MOVW " + immediateWord() + destination;
			}

			// MOVW EXT DDDD (the destination postbyte precedes the source)
			case 0x01:
			{
				String destination = indexedOperandAddress();
				return "MOVW " + decodeExtWord() + destination;
			}

			// MOVW*n*m WN DDDD
			case 0x02:
				// Here the source postbyte comes first, so evaluating both operands inline in
				// left-to-right order reads the bytes in stream order.
				return "MOVW " + indexedOperandWord() + indexedOperandAddress();

			// MOVW # EXT
			case 0x03:
				// The immediate or extended source is read before the 16-bit extended destination
				// address, which is the order of the bytes.
				return "MOVW " + immediateWord() + decodeExt();

			// MOVW*n EXT EXT
			case 0x04:
				return "MOVW " + decodeExtWord() + decodeExt();

			// MOVW*n*m WN EXT
			case 0x05:
				return "MOVW " + indexedOperandWord() + decodeExt();

			case 0x06:
				return "ABA";
			case 0x07:
				return "DAA";

			// MOVB # DD (the destination postbyte precedes the source)
			case 0x08:
			{
				String destination = indexedOperandAddress();
				return "MOVB " + immediateByte() + destination;
			}

			// MOVB EXT DD (the destination postbyte precedes the source)
			case 0x09:
			{
				String destination = indexedOperandAddress();
				return "MOVB " + decodeExtByte() + destination;
			}

			// MOVB WN DD
			case 0x0a:
				return "MOVB " + indexedOperandByte() + indexedOperandAddress();

			// MOVB # EXT
			case 0x0b:
				return "MOVB " + immediateByte() + decodeExt();

			// MOVB EXT EXT
			case 0x0c:
				return "MOVB " + decodeExtByte() + decodeExt();

			// MOVB WN EXT
			case 0x0d:
				return "MOVB " + indexedOperandByte() + decodeExt();

			case 0xe:
				return "TAB";
			case 0xf:
				return "TBA";

			case 0x10:
				return "IDIV";
			case 0x11:
				return "FDIV";
			case 0x12:
				return "EMACS" + decodeExt();
			case 0x13:
				return "EMULS";
			case 0x14:
				return "EDIVS";
			case 0x15:
				return "IDIVS";
			case 0x16:
				return "SBA";
			case 0x17:
				return "CBA";
			case 0x18:
				// These min/max forms take a single indexed postbyte. The byte or word flavour
				// only chooses how the value at the effective address is annotated.
				return "MAXA " + indexedOperandByte();
			case 0x19:
				return "MINA " + indexedOperandByte();
			case 0x1a:
				return "EMAXD" + indexedOperandWord();
			case 0x1b:
				return "EMIND" + indexedOperandWord();
			case 0x1c:
				return "MAXM " + indexedOperandByte();
			case 0x1d:
				return "MINM " + indexedOperandByte();
			case 0x1e:
				return "EMAXM" + indexedOperandWord();
			case 0x1f:
				return "EMINM" + indexedOperandWord();

			// [LB]Bcc opcodes.
			case 0x20:
				return "LBRA " + decodeRelative16();
			case 0x21:
				return "LBRN " + decodeRelative16();
			case 0x22:
				return "LBHI " + decodeRelative16();
			case 0x23:
				return "LBLS " + decodeRelative16();
			case 0x24:
				return "LBCC " + decodeRelative16();
			case 0x25:
				return "LBCS " + decodeRelative16();
			case 0x26:
				return "LBNE " + decodeRelative16();
			case 0x27:
				return "LBEQ " + decodeRelative16();
			case 0x28:
				return "LBVC " + decodeRelative16();
			case 0x29:
				return "LBVS " + decodeRelative16();
			case 0x2a:
				return "LBPL " + decodeRelative16();
			case 0x2b:
				return "LBMI " + decodeRelative16();
			case 0x2c:
				return "LBGE " + decodeRelative16();
			case 0x2d:
				return "LBLT " + decodeRelative16();
			case 0x2e:
				return "LBGT " + decodeRelative16();
			case 0x2f:
				return "LBLE " + decodeRelative16();

			case 0x3A:
				return "REV";
			case 0x3B:
				return "REVW";
			case 0x3C:
				return "WAV";

			case 0x3D:
				return "TBL  " + indexedOperandByte();
			case 0x3E:
				return "STOP";
			case 0x3F:
				return "ETBL " + indexedOperandWord();

			default:
				// Any page-2 byte without a case lands here, such as 0x30 to 0x39 or anything from
				// 0x40 up. The byte goes through formatByte, so it follows decimalMode.
				return "TRAP  " + formatByte(op);
		}
	}

	/**
	 * Builds a big-endian word from the high byte at pointer and the low byte at pointer + 1,
	 * which wraps from 0xffff to 0. If either byte cannot be peeked, "??" is returned instead of a
	 * number.
	 */
	private final String formatWordAt(int pointer)
	{
		Integer msb = memory.peek(pointer);
		Integer lsb = memory.peek(pointer + 1 & 0xffff);
		if (msb != null && lsb != null)
			return formatAddress((msb.intValue() << 8) + lsb.intValue());
		else
			return "??";
	}

	/**
	 * Decodes the postbyte and displacement after opcode 0x04. Bits 7-5 choose the loop operation,
	 * bits 3-0 choose the register, and bit 4 is the sign bit of the 8-bit displacement. Example:
	 * at 0x1000, postbyte 0x30 and displacement 0xfd leave pc at 0x1003. Bit 4 widens the
	 * displacement to 0xfffd, and 0x1003 + 0xfffd masks to 0x1000, so the text is "DBNE  A $1000".
	 */
	private final String decodeBitBranch() throws MemoryException
	{
		int op = readByte();
		int disp = readByte();
		if ((op & 0x10) != 0)
			disp |= 0xff00;

		String mnem, reg;
		switch (op >> 5 & 0x7)
		{
			case 0:
				mnem = "DBEQ  ";
				break;
			case 1:
				mnem = "DBNE  ";
				break;
			case 2:
				mnem = "TBEQ  ";
				break;
			case 3:
				mnem = "TBNE  ";
				break;
			case 4:
				mnem = "IBEQ  ";
				break;
			case 5:
				mnem = "IBNE  ";
				break;
			default:
				// Operation codes 6 and 7 have no mnemonic here. Register codes 2, 3 and 8-15 show
				// "?" below.
				mnem = "????  ";
		}
		switch (op & 0xf)
		{
			case 0:
				reg = "A ";
				break;
			case 1:
				reg = "B ";
				break;
			case 4:
				reg = "D ";
				break;
			case 5:
				reg = "X ";
				break;
			case 6:
				reg = "Y ";
				break;
			case 7:
				reg = "SP ";
				break;
			default:
				reg = "? ";
		}
		// The target is printed in hex regardless of decimalMode, like the other relative
		// branches.
		return mnem + reg + "$" + HexFormat.word((pc + disp) & 0xffff);
	}

	/** Forward to {@link #decodeIndexed(boolean,boolean)}. */
	private final String indexedOperandWord() throws MemoryException
	{
		// Used where the instruction reads a 16-bit operand, so the non-bare trailer shows the
		// word at the effective address.
		if (bare)
			return decodeIndexedBare();
		else
			return decodeIndexed(true, true);
	}

	/** Forward to {@link #decodeIndexed(boolean,boolean)}. */
	private final String indexedOperandByte() throws MemoryException
	{
		// Used where the instruction reads one byte, so the non-bare trailer shows a single byte.
		if (bare)
			return decodeIndexedBare();
		else
			return decodeIndexed(false, true);
	}

	/** Forward to {@link #decodeIndexed(boolean,boolean)}. */
	private final String indexedOperandAddress() throws MemoryException
	{
		// Used where the operand is written or only its address matters, such as stores, LEA and
		// JSR, so the trailer shows just the effective address.
		if (bare)
			return decodeIndexedBare();
		else
			return decodeIndexed(true, false);
	}

	/**
	 * Decode an indexed operand and show its effective address and, unless
	 * only the address is wanted, the byte or word stored there.
	 */
	private final String decodeIndexed(boolean isWord, boolean showValue)
			throws MemoryException
	{
		// The postbyte's top bits choose the form. 111xxxxx selects the 9-bit, 16-bit and
		// accumulator-offset forms, xx0xxxxx selects the 5-bit constant offset, and the remaining
		// postbytes select auto increment or decrement. The effective address uses the register
		// values at the time of the call, and no register is modified.
		StringBuffer buf = new StringBuffer();
		int offset, ea = 0;

		// Fetch the postbyte.
		int op = readByte();

		// Dispatch according to the postbyte...
		if ((op & 0xe0) == 0xe0)
		{
			// Register-indirect 16-Bit.
			if ((op & 4) == 0)
			{
				// Load offset from instruction stream.
				switch (op & 3)
				{
					case 0:
						offset = readByte();
						break;
					case 1:
						// Postbyte bit 0 is the sign of the 9-bit offset, so the byte is lifted
						// into the negative 16-bit range. Byte 0x10 becomes 0xff10, which
						// formatOffset shows as "-$" followed by 0xf0.
						offset = readByte() + 0xff00;
						break;
					case 2:
						offset = readWord();
						break;
					default:
						// The 16-bit indirect form reads a pointer from register + offset with
						// readWordAt. ea becomes that pointer, or 0x10000 when the pointer bytes
						// are unavailable.
						offset = readWord();

						// Bits 4-3 of the postbyte select the base register: 0 X, 1 Y, 2 SP, 3 PC.
						switch (op >> 3 & 0x3)
						{
							case 0:
								buf.append(" [" + formatOffset(offset) + ",X]");
								ea = readWordAt(offset + registers.getX());
								break;
							case 1:
								buf.append(" [" + formatOffset(offset) + ",Y]");
								ea = readWordAt(offset + registers.getY());
								break;
							case 2:
								buf
										.append(" [" + formatOffset(offset)
											+ ",SP]");
								ea = readWordAt(offset + registers.getSp());
								break;
							case 3:
								buf
										.append(" [" + formatOffset(offset)
											+ ",PC]");
								// getPc is the emulated CPU's program counter from registers, not
								// this disassembler's pc field.
								ea = readWordAt(offset + registers.getPc());
								break;
						}
						break;
				}
				// The indirect form has already set ea. Only the direct forms add the offset here,
				// and the mask wraps the sum, so X = 0xfff0 with offset 0x20 gives 0x0010.
				if ((op & 3) != 3)
				{
					// Not indirect: EA is register + offset.
					switch (op >> 3 & 0x3)
					{
						case 0:
							buf.append(" " + formatOffset(offset) + ",X");
							ea = (offset + registers.getX()) & 0xffff;
							break;
						case 1:
							buf.append(" " + formatOffset(offset) + ",Y");
							ea = (offset + registers.getY()) & 0xffff;
							break;
						case 2:
							buf.append(" " + formatOffset(offset) + ",SP");
							ea = (offset + registers.getSp()) & 0xffff;
							break;
						default:
							buf.append(" " + formatOffset(offset) + ",PC");
							ea = (offset + registers.getPc()) & 0xffff;
							break;
					}
				}
			} else
			{
				// Accumulator offset register-indirect.
				String regAction;
				String register;
				// Accumulator codes 0, 1 and 2 select A, B and D as the offset. Code 3 also uses
				// D, but as the indirect [D,r] form.
				switch (op & 3)
				{
					case 0:
						regAction = "A,";
						offset = registers.getA();
						break;
					case 1:
						regAction = "B,";
						offset = registers.getB();
						break;
					default:
						regAction = "D,";
						offset = registers.getD();
						break;
				}
				switch (op >> 3 & 3)
				{
					case 0:
						register = "X";
						// The sum is not masked yet. The indirect path hands it to readWordAt,
						// which masks it, and the direct path masks it below.
						ea = offset + registers.getX();
						break;
					case 1:
						register = "Y";
						ea = offset + registers.getY();
						break;
					case 2:
						register = "SP";
						ea = offset + registers.getSp();
						break;
					default:
						register = "PC";
						ea = offset + registers.getPc();
						break;
				}
				if ((op & 3) == 3)
				{
					buf.append(" [" + regAction + register + "]");
					ea = readWordAt(ea);
				} else
				{
					ea &= 0xffff;
					buf.append(" " + regAction + register);
				}
			}
		} else if ((op & 0x20) == 0)
		{
			// 5-bit signed offset register-indirect
			offset = op & 0x1f;
			String immediate;
			if (offset == 0)
			{
				immediate = " ,";
			} else
			{
				if ((offset & 0x10) != 0)
				{
					// ORing the whole postbyte is fine because 0xffffffe0 overwrites bits 7-5, the
					// register field and the form bit. Example: 0x1f gives -1, printed as a minus
					// sign followed by formatByte(1).
					offset = op | 0xffffffe0;
					immediate = " -" + formatByte(-offset) + ",";
				} else
					immediate = " " + formatByte(offset) + ",";
			}
			// op is a byte, so op >> 6 is 0 to 3 and selects X, Y, SP or PC from bits 7-6.
			switch (op >> 6)
			{
				case 0:
					buf.append(immediate + "X");
					ea = (offset + registers.getX()) & 0xffff;
					break;
				case 1:
					buf.append(immediate + "Y");
					ea = (offset + registers.getY()) & 0xffff;
					break;
				case 2:
					buf.append(immediate + "SP");
					ea = (offset + registers.getSp()) & 0xffff;
					break;
				default:
					buf.append(immediate + "PC");
					ea = (offset + registers.getPc()) & 0xffff;
					break;
			}
		} else
		{
			// Reg indir with 4-bit auto inc.
			int amount = op & 0xf;
			String postSign;
			String preSign;
			if ((amount & 8) == 8)
			{
				amount = -(op | 0xfffffff8);
				postSign = "-";
				preSign = "-";
			} else
			{
				postSign = "+";
				preSign = "+";
				amount++;
			}
			String register;
			// op >> 6 cannot be 3 here, because postbytes 111xxxxx took the first branch. The
			// default therefore covers only SP.
			switch (op >> 6)
			{
				case 0:
					register = "X";
					ea = registers.getX();
					break;
				case 1:
					register = "Y";
					ea = registers.getY();
					break;
				default:
					register = "SP";
					ea = registers.getSp();
					break;
			}
			// Bit 4 set means post-modify: ea is the unchanged register and the sign follows the
			// register name. Clear means pre-modify. Example: postbyte 0x6f with Y = 0x1000 prints
			// "1,-Y" with ea 0x0fff.
			if ((op & 0x10) != 0)
			{
				buf.append(" " + Integer.toString(amount) + "," + register + postSign);
			} else
			{
				buf.append(" " + Integer.toString(amount) + "," + preSign + register);
				// The sign bit of the postbyte tells decrement from increment.
				if ((op & 8) == 8)
					ea -= amount;
				else
					ea += amount;
			}
		}
		// The trailer shows the effective address and, for operands that are read, the byte or
		// word stored there. When showValue is false, isWord has no effect.
		if (!bare)
		{
			buf.append(" (@" + formatAddress(ea));
			if (showValue)
				if (isWord)
					buf.append("=" + formatWordAt(ea) + ")");
				else
					buf.append("=" + formatNullableByte(memory.peek(ea)) + ")");
			else
				buf.append(")");
		}
		return buf.toString();
	}

	/**
	 * Decode operand without displaying effective addresses.
	 */
	private final String decodeIndexedBare() throws MemoryException
	{
		// This must consume exactly the same bytes as decodeIndexed for every postbyte, or pc
		// would end differently in bare and normal output.
		int offset;
		String register;

		// Fetch the postbyte.
		int op = readByte();

		// Dispatch according to the postbyte...
		if ((op & 0xe0) == 0xe0)
		{
			// Register-indirect 16-Bit.
			if ((op & 4) == 0)
			{
				// Load offset from instruction stream.
				switch (op & 3)
				{
					// The offset reads match decodeIndexed case for case, so the byte count per
					// postbyte is identical.
					case 0:
						offset = readByte();
						break;
					case 1:
						offset = readByte() + 0xff00;
						break;
					case 2:
						offset = readWord();
						break;
					default:
						offset = readWord();

						switch (op >> 3 & 0x3)
						{
							case 0:
								return " [" + formatOffset(offset) + ",X]";
							case 1:
								return " [" + formatOffset(offset) + ",Y]";
							case 2:
								return " [" + formatOffset(offset) + ",SP]";
							case 3:
								return " [" + formatOffset(offset) + ",PC]";
						}
						break;
				}
				// Not indirect.
				switch (op >> 3 & 0x3)
				{
					case 0:
						return " " + formatOffset(offset) + ",X";
					case 1:
						return " " + formatOffset(offset) + ",Y";
					case 2:
						return " " + formatOffset(offset) + ",SP";
					default:
						return " " + formatOffset(offset) + ",PC";
				}
			} else
			{
				// Accumulator register-indirect
				String regAction;
				// The bit layout is the same as in decodeIndexed. Only names are produced and no
				// register value is read, so registers may still be unset in bare mode.
				switch (op & 3)
				{
					case 0:
						regAction = "A,";
						break;
					case 1:
						regAction = "B,";
						break;
					default:
						regAction = "D,";
						break;
				}
				switch (op >> 3 & 3)
				{
					case 0:
						register = "X";
						break;
					case 1:
						register = "Y";
						break;
					case 2:
						register = "SP";
						break;
					default:
						register = "PC";
						break;
				}
				// Accumulator code 3 is the indirect [D,r] form and is bracketed.
				if ((op & 3) == 3)
					return " [" + regAction + register + "]";
				else
					return " " + regAction + register;
			}
		} else if ((op & 0x20) == 0)
		{
			// 5-bit signed offset register-indirect
			offset = op & 0x1f;
			String immediate;
			if (offset == 0)
			{
				immediate = " ,";
			} else
			{
				// As in decodeIndexed, ORing with 0xffffffe0 yields the negative offset, and its
				// magnitude is printed after the minus sign.
				if ((offset & 0x10) != 0)
					immediate = " -" + formatByte(-(op | 0xffffffe0)) + ",";
				else
					immediate = " " + formatByte(offset) + ",";
			}
			switch (op >> 6)
			{
				case 0:
					return immediate + "X";
				case 1:
					return immediate + "Y";
				case 2:
					return immediate + "SP";
				default:
					return immediate + "PC";
			}
		} else
		{
			// Reg indir with 4-bit auto inc.
			int amount = op & 0xf;
			String modifiedRegister;
			String sgn;
			if ((amount & 8) == 8)
			{
				sgn = "-";
				// The same nibble rule as decodeIndexed applies: 8-15 become decrement amounts
				// from 8 down to 1.
				amount = -(op | 0xfffffff8);
			} else
			{
				sgn = "+";
				amount++;
			}
			switch (op >> 6)
			{
				case 0:
					modifiedRegister = "X";
					break;
				case 1:
					modifiedRegister = "Y";
					break;
				default:
					modifiedRegister = "SP";
					break;
			}
			// Bit 4 set is post-modify, with the sign after the register; clear is pre-modify,
			// with the sign before it.
			if ((op & 0x10) != 0)
				return " " + Integer.toString(amount) + "," + modifiedRegister + sgn;
			else
				return " " + Integer.toString(amount) + "," + sgn + modifiedRegister;
		}
	}

	/** Immediate word operand. */
	private final String immediateWord() throws MemoryException
	{
		// Immediate words go through formatAddress, so in decimal mode 0xffff appears as #-1.
		return " #" + formatAddress(readWord());
	}

	/** Immediate byte operand. */
	private final String immediateByte() throws MemoryException
	{
		return " #" + formatByte(readByte());
	}

	/** Read word at {@link #pc} and advance it. */
	private final int readWord() throws MemoryException
	{
		// The left operand is evaluated first, so the first byte in the stream becomes the high
		// byte: 0x12 then 0x34 gives 0x1234, and pc advances by two.
		return readByte() << 8 | readByte();
	}

	/** Read byte at {@link #pc} and advance it. */
	private final int readByte() throws MemoryException
	{
		// pc is advanced before the null check, so when the byte is unavailable pc has still moved
		// past it when MemoryException propagates.
		Integer nullableByte = memory.peek(pc);
		pc = pc + 1 & 0xffff;
		if (nullableByte == null)
			throw new MemoryException();
		return nullableByte.intValue();
	}

	/**
	 * Reads a big-endian pointer for the indirect forms and masks both addresses to 16 bits. It
	 * returns 0x10000, a value no real word can have, when either byte is missing.
	 */
	private final int readWordAt(int pointer)
	{
		Integer msb = memory.peek(pointer & 0xffff);
		Integer lsb = memory.peek(pointer + 1 & 0xffff);
		if (msb != null && lsb != null)
			return (msb.intValue() << 8) + lsb.intValue();
		else
			return 0x10000;
	}

	/**
	 * After decodeInstruction this is the address following the bytes consumed.
	 */
	public final int getPc()
	{
		return pc;
	}

	/**
	 * Extended operand: a 16-bit address from the stream, annotated with the word stored there
	 * unless bare.
	 */
	private final String decodeExtWord() throws MemoryException
	{
		if (bare)
			return decodeExt();

		int ea = readWord();
		return " " + formatAddress(ea) + " (=" + formatWordAt(ea) + ")";
	}

	private final String decodeExtByte() throws MemoryException
	{
		// Bare mode falls back to decodeExt, which consumes the same two address bytes.
		if (bare)
			return decodeExt();

		int ea = readWord();
		return " " + formatAddress(ea) + " (="
			+ formatNullableByte(memory.peek(ea)) + ")";
	}

	private final String decodeExt() throws MemoryException
	{
		return " " + formatAddress(readWord());
	}

	/** Convenience method. */
	public final String disassembleLine()
	{
		// The address is formatted before decodeInstruction runs, because Java evaluates the left
		// operand first and decoding advances pc.
		return HexFormat.word(pc) + "  " + decodeInstruction();
	}

	/**
	 * Decode instruction at pc. If successful, will update pc to the next
	 * instruction.
	 */
	public final String decodeInstruction()
	{
		// Only MemoryException is caught, and any operand text built before the failure is
		// discarded.
		try
		{
			return decodeOpcode();
		} catch (MemoryException e)
		{
			return "???";
		}
	}

	/**
	 * Every case returns its text directly. A case only names operand helpers, whose call order
	 * follows the operand bytes.
	 */
	private final String decodeOpcode() throws MemoryException
	{
		// Fetch instruction byte at pc.
		int op = readByte();
		switch (op)
		{
			case 0x00:
				return "BGND";

			case 0x01:
				return "MEM";

			case 0x02:
				return "INY";
			case 0x03:
				return "DEY";

			case 0x04:
				return decodeBitBranch();

			case 0x05:
				// Indexed JMP uses the bare decoder whatever bare is set to, so it never shows an
				// effective address.
				return "JMP  " + decodeIndexedBare();

			// Jump and call targets are always shown in hex.
			case 0x06:
			{
				// decimalMode is saved and restored in finally, so a MemoryException from the
				// operand still leaves the caller's setting in place.
				boolean on = decimalMode;
				decimalMode = false;
				try
				{
					return "JMP  " + decodeExt();
				} finally
				{
					decimalMode = on;
				}
			}

			case 0x07:
				return "BSR  " + decodeRelative8();

			case 0x08:
				return "INX";
			case 0x09:
				return "DEX";

			case 0x0A:
				return "RTC";
			case 0x0B:
				return "RTI";

			case 0x0C:
				// The indexed operand comes first and the mask byte follows; decodeDir prints the
				// mask as a plain byte.
				return "BSET " + indexedOperandByte() + decodeDir();

			case 0x0D:
				return "BCLR " + indexedOperandByte() + decodeDir();

			case 0x0E:
				// The bytes are operand, mask, then displacement. The relative target is computed
				// last, once pc is past the whole instruction.
				return "BRSET" + indexedOperandByte() + decodeDir()
					+ decodeRelative8();

			case 0x0F:
				return "BRCLR" + indexedOperandByte() + decodeDir()
					+ decodeRelative8();

			case 0x10:
				return "ANDCC" + immediateByte();
			case 0x11:
				return "EDIV";
			case 0x12:
				return "MUL";
			case 0x13:
				return "EMUL";

			case 0x14:
				return "ORCC " + decodeDir();

			case 0x15:
			{
				boolean on = decimalMode;
				decimalMode = false;
				try
				{
					// Forcing hex here also makes the non-bare effective-address trailer print in
					// hex.
					return "JSR  " + indexedOperandAddress();
				} finally
				{
					decimalMode = on;
				}
			}

			case 0x16:
			{
				boolean on = decimalMode;
				decimalMode = false;
				try
				{
					return "JSR  " + decodeExt();
				} finally
				{
					decimalMode = on;
				}
			}

			case 0x17:
			{
				boolean on = decimalMode;
				decimalMode = false;
				try
				{
					// The direct form's target is one byte, printed through formatByte.
					return "JSR  " + decodeDir();
				} finally
				{
					decimalMode = on;
				}
			}

			case 0x18:
				// 0x18 is a prefix; the next byte selects the page-2 instruction.
				return decodePage2();

			case 0x19:
				return "LEAY " + indexedOperandAddress();
			case 0x1A:
				return "LEAX " + indexedOperandAddress();
			case 0x1B:
				return "LEAS " + indexedOperandAddress();

			case 0x1C:
				return "BSET " + decodeExtByte() + decodeDir();
			case 0x1D:
				return "BCLR " + decodeExtByte() + decodeDir();
			case 0x1E:
				return "BRSET" + decodeExtByte() + decodeDir()
					+ decodeRelative8();
			case 0x1F:
				return "BRCLR" + decodeExtByte() + decodeDir()
					+ decodeRelative8();

			// Branch instructions:
			case 0x20:
				return "BRA  " + decodeRelative8();
			case 0x21:
				return "BRN  " + decodeRelative8();
			case 0x22:
				return "BHI  " + decodeRelative8();
			case 0x23:
				return "BLS  " + decodeRelative8();
			case 0x24:
				return "BCC  " + decodeRelative8();
			case 0x25:
				return "BCS  " + decodeRelative8();
			case 0x26:
				return "BNE  " + decodeRelative8();
			case 0x27:
				return "BEQ  " + decodeRelative8();
			case 0x28:
				return "BVC  " + decodeRelative8();
			case 0x29:
				return "BVS  " + decodeRelative8();
			case 0x2A:
				return "BPL  " + decodeRelative8();
			case 0x2B:
				return "BMI  " + decodeRelative8();
			case 0x2C:
				return "BGE  " + decodeRelative8();
			case 0x2D:
				return "BLT  " + decodeRelative8();
			case 0x2E:
				return "BGT  " + decodeRelative8();
			case 0x2F:
				return "BLE  " + decodeRelative8();

			// Pop/Push instructions.
			case 0x30:
				return "PULX";
			case 0x31:
				return "PULY";
			case 0x32:
				return "PULA";
			case 0x33:
				return "PULB";
			case 0x34:
				return "PSHX";
			case 0x35:
				return "PSHY";
			case 0x36:
				return "PSHA";
			case 0x37:
				return "PSHB";
			case 0x38:
				return "PULC";
			case 0x39:
				return "PSHC";
			case 0x3a:
				return "PULD";
			case 0x3b:
				return "PSHD";
			case 0x3C:
				return "wavr";
			case 0x3D:
				return "RTS";
			case 0x3E:
				return "WAI";
			case 0x3F:
				return "SWI";

			// Accumlator A unary instructions:
			case 0x40:
				return "NEGA";
			case 0x41:
				return "COMA";
			case 0x42:
				return "INCA";
			case 0x43:
				return "DECA";
			case 0x44:
				return "LSRA";
			case 0x45:
				return "ROLA";
			case 0x46:
				return "RORA";
			case 0x47:
				return "ASRA";
			case 0x48:
				return "ASLA";
			case 0x49:
				return "LSRD";

			case 0x4a:
				// Extended CALL is a 16-bit address followed by a page byte.
				return "CALL " + decodeExt() + decodeDir();
			case 0x4b:
			{
				// The indirect forms [n16,r] and [D,r] (postbyte 111rr011 and 111rr111) have no
				// page byte: their page is read from memory after the address, as Simulator.call
				// does.
				int postbyte = pc;
				String call = "CALL " + indexedOperandAddress();
				return (memory.peek(postbyte).intValue() & 0xe3) == 0xe3 ? call : call + decodeDir();
			}

			case 0x4c:
				// The direct address is annotated with its byte, and the mask byte follows.
				return "BSET " + decodeDirByte() + decodeDir();
			case 0x4d:
				return "BCLR " + decodeDirByte() + decodeDir();
			case 0x4e:
				return "BRSET" + decodeDirByte() + decodeDir()
					+ decodeRelative8();
			case 0x4f:
				return "BRCLR" + decodeDirByte() + decodeDir()
					+ decodeRelative8();

			// Accumlator B unary instructions:
			case 0x50:
				return "NEGB";
			case 0x51:
				return "COMB";
			case 0x52:
				return "INCB";
			case 0x53:
				return "DECB";
			case 0x54:
				return "LSRB";
			case 0x55:
				return "ROLB";
			case 0x56:
				return "RORB";
			case 0x57:
				return "ASRB";
			case 0x58:
				return "ASLB";
			case 0x59:
				return "ASLD";

				// Direct mode instructions:
			case 0x5a:
				// Stores use decodeDir, so the target shows no value annotation, matching the
				// indexed stores that use indexedOperandAddress.
				return "STAA " + decodeDir();
			case 0x5b:
				return "STAB " + decodeDir();
			case 0x5c:
				return "STD  " + decodeDir();
			case 0x5d:
				return "STY  " + decodeDir();
			case 0x5e:
				return "STX  " + decodeDir();
			case 0x5f:
				return "STS  " + decodeDir();

				// Indexed mode instructions:
			case 0x60:
				return "NEG  " + indexedOperandByte();
			case 0x61:
				return "COM  " + indexedOperandByte();
			case 0x62:
				return "INC  " + indexedOperandByte();
			case 0x63:
				return "DEC  " + indexedOperandByte();
			case 0x64:
				return "LSR  " + indexedOperandByte();
			case 0x65:
				return "ROL  " + indexedOperandByte();
			case 0x66:
				return "ROR  " + indexedOperandByte();
			case 0x67:
				return "ASR  " + indexedOperandByte();
			case 0x68:
				return "ASL  " + indexedOperandByte();

			case 0x69:
				// CLR only writes its operand, so only the address is decoded.
				return "CLR  " + indexedOperandAddress();
			case 0x6a:
				return "STAA " + indexedOperandAddress();
			case 0x6b:
				return "STAB " + indexedOperandAddress();

			case 0x6c:
				return "STD  " + indexedOperandAddress();
			case 0x6d:
				return "STY  " + indexedOperandAddress();
			case 0x6e:
				return "STX  " + indexedOperandAddress();
			case 0x6f:
				return "STS  " + indexedOperandAddress();

				// Extended mode instructions:
			case 0x70:
				// Extended read-modify-write instructions show the byte currently at the address
				// unless bare.
				return "NEG  " + decodeExtByte();
			case 0x71:
				return "COM  " + decodeExtByte();
			case 0x72:
				return "INC  " + decodeExtByte();
			case 0x73:
				return "DEC  " + decodeExtByte();
			case 0x74:
				return "LSR  " + decodeExtByte();
			case 0x75:
				return "ROL  " + decodeExtByte();
			case 0x76:
				return "ROR  " + decodeExtByte();
			case 0x77:
				return "ASR  " + decodeExtByte();
			case 0x78:
				return "ASL  " + decodeExtByte();
			case 0x79:
				return "CLR  " + decodeExtByte();

			case 0x7a:
				// Extended stores print the plain address.
				return "STAA " + decodeExt();
			case 0x7b:
				return "STAB " + decodeExt();
			case 0x7c:
				return "STD  " + decodeExt();
			case 0x7d:
				return "STY  " + decodeExt();
			case 0x7e:
				return "STX  " + decodeExt();
			case 0x7f:
				return "STS  " + decodeExt();

			//
			// Immediate instructions.
			//
			case 0x80:
				// Immediate forms read one byte, except the D and index-register compares, which
				// read a word.
				return "SUBA " + immediateByte();
			case 0x81:
				return "CMPA " + immediateByte();
			case 0x82:
				return "SBCA " + immediateByte();

			case 0x83:
				return "SUBD " + immediateWord();

			case 0x84:
				return "ANDA " + immediateByte();
			case 0x85:
				return "BITA " + immediateByte();
			case 0x86:
				return "LDAA " + immediateByte();
			case 0x87:
				return "CLRA";
			case 0x88:
				return "EORA " + immediateByte();
			case 0x89:
				return "ADCA " + immediateByte();
			case 0x8A:
				return "ORAA " + immediateByte();
			case 0x8B:
				return "ADDA " + immediateByte();
			case 0x8C:
				return "CPD  " + immediateWord();

			case 0x8D:
				return "CPY  " + immediateWord();
			case 0x8E:
				return "CPX  " + immediateWord();
			case 0x8F:
				return "CPS  " + immediateWord();

			//
			// Direct instructions.
			//
			case 0x90:
				// Direct forms use decodeDirByte or decodeDirWord to match the operand width they
				// annotate.
				return "SUBA " + decodeDirByte();
			case 0x91:
				return "CMPA " + decodeDirByte();
			case 0x92:
				return "SBCA " + decodeDirByte();

			case 0x93:
				return "SUBD " + decodeDirWord();

			case 0x94:
				return "ANDA " + decodeDirByte();
			case 0x95:
				return "BITA " + decodeDirByte();
			case 0x96:
				return "LDAA " + decodeDirByte();
			case 0x97:
				return "TSTA";
			case 0x98:
				return "EORA " + decodeDirByte();
			case 0x99:
				return "ADCA " + decodeDirByte();
			case 0x9A:
				return "ORAA " + decodeDirByte();
			case 0x9B:
				return "ADDA " + decodeDirByte();

			case 0x9C:
				return "CPD  " + decodeDirWord();
			case 0x9D:
				return "CPY  " + decodeDirWord();
			case 0x9E:
				return "CPX  " + decodeDirWord();
			case 0x9F:
				return "CPS  " + decodeDirWord();

			//
			// Indexed instructions.
			//
			case 0xA0:
				return "SUBA " + indexedOperandByte();
			case 0xA1:
				return "CMPA " + indexedOperandByte();
			case 0xA2:
				return "SBCA " + indexedOperandByte();

			case 0xA3:
				return "SUBD " + indexedOperandByte();

			case 0xA4:
				return "ANDA " + indexedOperandByte();
			case 0xA5:
				return "BITA " + indexedOperandByte();
			case 0xA6:
				return "LDAA " + indexedOperandByte();
			case 0xA7:
				return "NOP";
			case 0xA8:
				return "EORA " + indexedOperandByte();
			case 0xA9:
				return "ADCA " + indexedOperandByte();
			case 0xAA:
				return "ORAA " + indexedOperandByte();
			case 0xAB:
				return "ADDA " + indexedOperandByte();
			case 0xAC:
				return "CPD  " + indexedOperandWord();
			case 0xAD:
				return "CPY  " + indexedOperandWord();
			case 0xAE:
				return "CPX  " + indexedOperandWord();
			case 0xAF:
				return "CPS  " + indexedOperandWord();

			//
			// Extended instrcutions.
			//
			case 0xB0:
				return "SUBA " + decodeExtByte();
			case 0xB1:
				return "CMPA " + decodeExtByte();
			case 0xB2:
				return "SBCA " + decodeExtByte();
			case 0xB3:
				return "SUBD " + decodeExtWord();
			case 0xB4:
				return "ANDA " + decodeExtByte();
			case 0xB5:
				return "BITA " + decodeExtByte();
			case 0xB6:
				return "LDAA " + decodeExtByte();
			case 0xB7:
				// Opcode 0xB7 carries a register-pair postbyte instead of an extended address.
				return decodeTransfer();

			case 0xB8:
				return "EORA " + decodeExtByte();
			case 0xB9:
				return "ADCA " + decodeExtByte();
			case 0xBA:
				return "ORAA " + decodeExtByte();
			case 0xBB:
				return "ADDA " + decodeExtByte();
			case 0xBC:
				return "CPD  " + decodeExtWord();
			case 0xBD:
				return "CPY  " + decodeExtWord();
			case 0xBE:
				return "CPX  " + decodeExtWord();
			case 0xBF:
				return "CPS  " + decodeExtWord();

			//
			// Immediate instructions.
			//
			case 0xC0:
				return "SUBB " + immediateByte();
			case 0xC1:
				return "CMPB " + immediateByte();
			case 0xC2:
				return "SBCB " + immediateByte();

			case 0xC3:
				return "ADDD " + immediateWord();
			case 0xC4:
				return "ANDB " + immediateByte();
			case 0xC5:
				return "BITB " + immediateByte();
			case 0xC6:
				return "LDAB " + immediateByte();
			case 0xC7:
				return "CLRB";
			case 0xC8:
				return "EORB " + immediateByte();
			case 0xC9:
				return "ADCB " + immediateByte();
			case 0xCA:
				return "ORAB " + immediateByte();
			case 0xCB:
				return "ADDB " + immediateByte();
			case 0xCC:
				return "LDD  " + immediateWord();
			case 0xCD:
				return "LDY  " + immediateWord();
			case 0xCE:
				return "LDX  " + immediateWord();
			case 0xCF:
				return "LDS  " + immediateWord();

			//
			// Direct mode instructions.
			//
			case 0xD0:
				return "SUBB " + decodeDirByte();
			case 0xD1:
				return "CMPB " + decodeDirByte();
			case 0xD2:
				return "SBCB " + decodeDirByte();

			case 0xD3:
				return "ADDD " + decodeDirWord();

			case 0xD4:
				return "ANDB " + decodeDirByte();
			case 0xD5:
				return "BITB " + decodeDirByte();
			case 0xD6:
				return "LDAB " + decodeDirByte();
			case 0xD7:
				return "TSTB";
			case 0xD8:
				return "EORB " + decodeDirByte();
			case 0xD9:
				return "ADCB " + decodeDirByte();
			case 0xDA:
				return "ORAB " + decodeDirByte();
			case 0xDB:
				return "ADDB " + decodeDirByte();
			case 0xDC:
				return "LDD  " + decodeDirWord();
			case 0xDD:
				return "LDY  " + decodeDirWord();
			case 0xDE:
				return "LDX  " + decodeDirWord();
			case 0xDF:
				return "LDS  " + decodeDirWord();

			//
			// Indexed instructions.
			//
			case 0xE0:
				return "SUBB " + indexedOperandByte();
			case 0xE1:
				return "CMPB " + indexedOperandByte();
			case 0xE2:
				return "SBCB " + indexedOperandByte();

			case 0xE3:
				return "ADDD " + indexedOperandByte();

			case 0xE4:
				return "ANDB " + indexedOperandByte();
			case 0xE5:
				return "BITB " + indexedOperandByte();
			case 0xE6:
				return "LDAB " + indexedOperandByte();
			case 0xE7:
				return "TST  " + indexedOperandByte();
			case 0xE8:
				return "EORB " + indexedOperandByte();
			case 0xE9:
				return "ADCB " + indexedOperandByte();
			case 0xEA:
				return "ORAB " + indexedOperandByte();
			case 0xEB:
				return "ADDB " + indexedOperandByte();
			case 0xEC:
				return "LDD  " + indexedOperandWord();
			case 0xED:
				return "LDY  " + indexedOperandWord();
			case 0xEE:
				return "LDX  " + indexedOperandWord();
			case 0xEF:
				return "LDS  " + indexedOperandWord();

			//
			// Extended instrcutions.
			//
			case 0xF0:
				return "SUBB " + decodeExtByte();
			case 0xF1:
				return "CMPB " + decodeExtByte();
			case 0xF2:
				return "SBCB " + decodeExtByte();
			case 0xF3:
				return "ADDD " + decodeExtWord();
			case 0xF4:
				return "ANDB " + decodeExtByte();
			case 0xF5:
				return "BITB " + decodeExtByte();
			case 0xF6:
				return "LDAB " + decodeExtByte();
			case 0xF7:
				return "TST" + decodeExtByte();
			case 0xF8:
				return "EORB " + decodeExtByte();
			case 0xF9:
				return "ADCB " + decodeExtByte();
			case 0xFA:
				return "ORAB " + decodeExtByte();
			case 0xFB:
				return "ADDB " + decodeExtByte();
			case 0xFC:
				return "LDD  " + decodeExtWord();
			case 0xFD:
				return "LDY  " + decodeExtWord();
			case 0xFE:
				return "LDX  " + decodeExtWord();
			case 0xFF:
				return "LDS  " + decodeExtWord();
		}
		return "";
	}

	/**
	 * Direct word operand; unless bare, also shows the word stored there.
	 */
	private final String decodeDirWord() throws MemoryException
	{
		if (bare)
			return decodeDir();

		// A direct address is 0 to 0xff and is printed as a byte. The word is read from ea and ea
		// + 1, so 0xff reads the bytes at 0xff and 0x100.
		int ea = readByte();
		return " " + formatByte(ea) + " (=" + formatWordAt(ea) + ")";
	}

	/**
	 * Direct byte operand; unless bare, also shows the byte stored there.
	 */
	private final String decodeDirByte() throws MemoryException
	{
		if (bare)
			return decodeDir();

		// Unavailable memory shows as "??" through formatNullableByte.
		int ea = readByte();
		return " " + formatByte(ea) + " (=" + formatNullableByte(memory.peek(ea))
			+ ")";
	}

	private final String decodeDir() throws MemoryException
	{
		// The raw byte is formatted as is. It serves direct addresses, bit masks and page bytes
		// alike.
		return " " + formatByte(readByte());
	}

	/** If the byte is unavailable, show question marks. */
	private final String formatNullableByte(Integer nullableByte)
	{
		// Memory.peek may return null for memory it cannot supply, so a missing value prints as
		// "??" here.
		if (nullableByte == null)
			return "??";
		else
			return formatByte(nullableByte.intValue());
	}

	/** Base format helper for 8-bit addresses and immediate values. */
	private final String formatByte(int value)
	{
		// Unlike formatOffset, decimal output here is unsigned 0 to 255; hex output uses
		// HexFormat.byteHex.
		if (decimalMode)
			return Integer.toString(value);
		else
			return "$" + HexFormat.byteHex(value);
	}
}
