/**
 * Simulates a microcontroller memory map: a 1 KB RAM window at 0x800–0xBFF, I/O registers in the
 * first two pages, chip-select banks in 0x200–0x3FF and 4 KB of lockable memory at 0xF000–0xFFFF.
 * Byte, word, peek and writeMemory accesses pass through dispatchRead and dispatchWrite. These
 * hand some register ranges to the peripheral models cached by attach, keep the other registers in
 * ioRegisters with per-register masks, and charge wait cycles for bank accesses. In load mode,
 * high-memory writes only fill a latch that flushLatch later ANDs into RAM or erases, honouring
 * the lock bits in 0xF1. mode chooses whether bad accesses are ignored, logged or thrown.
 */
public class SystemMemory implements Memory
{
 /**
  * Drops the write when the lock bit for the region holding location is set in 0xF1. Bit 0x40
  * guards 0xF000–0xF7FF, each smaller region takes the next lower bit down to 0x02 for
  * 0xFF80–0xFFBF, and 0x01 covers every other address. After reset 0xF1 is 0xFF, so every region
  * is locked.
  */
 private final void writeRamUnlessLocked(int location, int value)
 {
  int protectRegister = ioRegisters[0xf1];
  if(location >= 0xf000 && location <= 0xf7ff)
  {
   if((protectRegister & 0x40) != 0x00)
    return;
  }
  else if(location >= 0xf800 && location <= 0xfbff)
  {
   if((protectRegister & 0x20) != 0x00)
    return;
  }
  else if(location >= 0xfc00 && location <= 0xfdff)
  {
   if((protectRegister & 0x10) != 0x00)
    return;
  }
  else if(location >= 0xfe00 && location <= 0xfeff)
  {
   if((protectRegister & 0x08) != 0x00)
    return;
  }
  else if(location >= 0xff00 && location <= 0xff7f)
  {
   if((protectRegister & 0x04) != 0x00)
    return;
  }
  else if(location >= 0xff80 && location <= 0xffbf)
  {
   if((protectRegister & 0x02) != 0x00)
    return;
  }
  else if((protectRegister & 0x01) != 0x00)
   return;
  ram[location - 0xf000] = value;
 }


 /**
  * Must run before any access that reaches the cycle counter, serial, key-wakeup or converter
  * models, or reads register 0x08, because those paths use the cached fields without null checks.
  */
 public final void attach(Emulator host)
 {
  hardware = host;
  cycleCounter = hardware.getCycleCounter();
  sciRegisters = hardware.getSciRegisters();
  controller = hardware.getController();
  adcModel = hardware.getAdcModel();
 }


 public final void writeWord(int location, int value)
    throws MemoryException
 {
  // Big-endian: the high byte goes to location and the low byte to location+1. The cycles values 1
  // and 2 mark the first and second bus byte, which the latch and the bank wait-state logic rely
  // on.
  dispatchWrite(location, value >> 8, mode, 1);
  dispatchWrite(location + 1, value, mode, 2);
 }


 public final void writeByte(int location, int value)
    throws MemoryException
 {
  dispatchWrite(location, value, mode, 1);
 }


 public final void setDebugTrace(boolean on)
 {
  debug = on;
 }


 public final void setErrorMode(int mode)
 {
  this.mode = mode;
 }


 /**
  * Ranges are checked in a fixed order: RAM window, registers at 0x08–0x1F and 0x22–0x1FF, high
  * memory, then chip-select banks. Anything not handled falls to the invalid-write report at the
  * end, so 0x00–0x07 and 0x20–0x21 are always invalid. cycles is 0 for system writes, 1 for a byte
  * or the first byte of a word, and 2 for the second byte.
  */
 private final void dispatchWrite(int location, int value, int mode, int cycles)
    throws MemoryException
 {
  /* Check RAM first. */
  if(location >= 0x800 && location <= 0xbff)
  {
   ramWindow[location - 0x800] = value & 0xff;
   return;
  }

  /* If we're writing to the first two pages... */
  if((location >= 0x0008 && location <= 0x001f) ||
    (location >= 0x0022 && location <= 0x01ff))
  {
   /* If writing to the cycle counter... */
   if((location >= 0x14 && location <= 0x17) ||
      (location >= 0x40 && location <= 0x43) ||
      location == 0x47 ||
      (location >= 0x80 && location <= 0xa3) ||
      (location >= 0xad && location <= 0xaf))
    cycleCounter.writeRegister(location, value);
   else

   /* If writing to the SCI... */
   if(location >= 0xC0 && location <= 0xC7)
    sciRegisters.writeRegister(location, value);
   else

   /* If writing to the key wakeup ports... */
   if(location >= 0x24 && location <= 0x2E)
    controller.writeRegister(location, value);
   else

   /* If writing to the ATD converter... */
   if((location >= 0x60 && location <= 0x69) ||
      (location >= 0x6f && location <= 0x7F))
    adcModel.writeRegister(location, value);
   else

   /* Now we know what is being written to, ensure data are consistent */
   switch(location)
   {
    // Timer initial count
    case 0x10:
    case 0x11:
    case 0x12:
    case 0x13:
    // Writes to 0x10–0x13 are dropped, so reads keep returning the values the constructor set.
    break;

    // 0x0B is also read-only and keeps 0x90.
    case 0x0b:
    break;

    // TimerA control register
    case 0x08:
     // The value is ANDed with EIR and with EIE after flipping its bit 4. With EIE at its reset
     // value 0x10 the second mask is all ones, and with EIR at 0 the stored result is 0.
     ioRegisters[0x08] = value & ioRegisters[0x09]
			 & ~(ioRegisters[0x0A] ^ 0x10);
    break;

    // EIR
    case 0x09:
     ioRegisters[0x09] = value & 0xff;
    break;

    // EIE
    case 0x0A:
     ioRegisters[0x0A] = value & 0xfc;
    break;

    // TDIV, TC1DIV
    case 0x0C:
    case 0x0D:
     ioRegisters[location] = value & 0xff;
    break;

    // Secondary crystal setup
    case 0x1E:
     ioRegisters[0x1E] = value & 0xe0;
    break;

    case 0x1F:
     // Bits 7–6 are forced on and only bits 5–1 are writable, so writing 0 stores 0xC0.
     ioRegisters[0x1F] = 0xc0 | (value & 0x3e);
    break;

    // Third timer
    case 0x3D:
     ioRegisters[0x3D] = value & 0x78;
    break;

    case 0x3C:
     ioRegisters[0x3C] = value & 0xff;
    break;

    case 0x3E:
     ioRegisters[0x3E] = value & 0x3f;
    break;

    case 0x3F:
     ioRegisters[0x3F] = value & 0xff;
    break;

    case 0x35:
     ioRegisters[0x35] = value & 0xff;
    break;

    // ROMSEL
    case 0xF0:
     // Bits 7–3 are forced on and bit 1 off, leaving bits 2 and 0 writable: writing 0 stores 0xF8,
     // and writing 0xFF stores 0xFD.
     ioRegisters[0xF0] = (value | 0xf8) & 0xfd;
    break;

    // LKSR - lock bit locations accessibility
    case 0xF1:
     // Can only change bit if unlocked.
     if((ioRegisters[0xf3] & 1) == 0x00)
     {
      // Bit 7 stays set whatever is written.
      ioRegisters[0xf1] = (value & 0xff) | 0x80;
     }
    break;

    // Read-only parameter block size
    case 0xf2:
    break;

    // LKCNF - UV erasure
    case 0xf3:
     // While bit 0 is set, only that bit can change. Clearing it requires 80000 cycles since
     // programStartTime, reported at 8000 cycles per ms, so clearing after 40000 cycles reports a
     // shortfall of 5.0ms. The register is already updated, so bit 0 is left clear even when this
     // throws.
     if((ioRegisters[location] & 1) != 0x00)
     {
      ioRegisters[location] = (ioRegisters[location] & 0xfe) | (value & 0x01);
      /* If intentionally being locked, check minimum
       * programming time had elapsed.
       */
      if((value & 0x01) == 0x00)
      {
       if(cycleCounter.getCycles() - programStartTime < 80000)
       {
        switch(mode)
        {
         case SystemMemory.FULL_DEBUG_MODE:
         case SystemMemory.SYSTEM_WRITE_MODE:
          throw new MemoryException("Programming time too short by "
				+((80000 - (cycleCounter.getCycles() - programStartTime))
				   / 8000.0)
                                    + "ms");
         case SystemMemory.WARNING_MODE:
          Emulator.log.println("Programming time too short by "
				+((80000 - (cycleCounter.getCycles() - programStartTime))
				   / 8000.0)
                                    + "ms");
         break;
         case SystemMemory.STANDARD_MODE:
         break;
         default:
          throw new MemoryException("Unknown memory error reporting mode");
        }
       }

      }

     }
     else
     {
      // Setting bit 0 works only when bit 1 was stored by an earlier write; the whole value is
      // then kept, the start time recorded and the latch flushed. For example, writing 0x02, then
      // a byte to high memory, then 0x03 ANDs that byte into RAM if its region is unlocked.
      // Otherwise bit 0 is stored as 0.
      if((value & 0x01) != 0x00 && (ioRegisters[0xf3] & 0x02) != 0x00)
      {
       ioRegisters[location] = value & 0xff;
       programStartTime = cycleCounter.getCycles();
       flushLatch();
      }
      else
       ioRegisters[location] = value & 0xfe;
     }
    break;

    default:
     // For unlisted registers, full debug mode throws before storing, warning mode logs and then
     // stores, and standard and system writes store silently.
     switch(mode)
     {
      case SystemMemory.FULL_DEBUG_MODE:
       throw new MemoryException("Invalid write to port "
				 + Integer.toString(location, 16));
      case SystemMemory.WARNING_MODE:
       Emulator.log.println("Write to port address "
			     + Integer.toString(location, 16) + " of "
       + Integer.toString(value & 0xff, 16));
      break;
      case SystemMemory.STANDARD_MODE:
      case SystemMemory.SYSTEM_WRITE_MODE:
      break;
      default:
       throw new MemoryException("Unknown memory error reporting mode");
     }

     ioRegisters[location] = value & 0xff;
    break;
   }
   return;
  }
  /* Else location may be in the two high pages... */
  else if(location >= 0xf000 && location <= 0xffff)
  {
   /* In system write mode, write the RAM directly, bypassing the latch. */
   if(mode == SystemMemory.SYSTEM_WRITE_MODE)
   {
    // System writes go straight into RAM, bypassing both the lock bits and the latch.
    ram[location - 0xf000] = value & 0xff;
    return;
   }

   /* If the second memory reserve bit is set (bus mode = load),
    * configure the latch.
    */
   if((ioRegisters[0xf3] & 0x03) == 0x02)
   {
    /* If you are writing to the next location in the latch and the LSB of
     * the latch is zero, and the bus size is 2 bytes (16 bits), then update
     * just the second byte of the latch
     */
    if(location == (latchAddress + 1) && ((location & 1) != 0x00) && cycles == 2)
    {
     latchPending = true;
     latchValueHigh = value & 0xff;
    }
    else
    {
     // Any other write restarts the latch at this address and drops a pending second byte. A word
     // to 0xF010 fills latchValue and then latchValueHigh, but a word to 0xF011 leaves only the
     // byte for 0xF012 latched.
     latchAddress = location;
     latchValue = value & 0xff;
     latchPending = false;
    }
    // Nothing reaches RAM until flushLatch. Outside load mode and system mode, a high-memory write
    // falls through to the invalid-write report.
    return;
   }

  }
  /* Else may be in the CSx banks */
  else if(location >= 0x200 && location < 0x400)
  {
   /* Check memory reserve CS3 is enabled */
   if(location >= 0x280 && location <= 0x2ff &&
      (ioRegisters[0x3c] & 0x08) != 0x00)
   {
    // Register 0x3F holds two wait bits per bank, from CS3 in bits 7–6 down to CS0 in bits 1–0. A
    // byte write adds those wait cycles. The second byte of a word adds one more when it lands on
    // an even address, that is, when the word started odd. System writes with cycles 0 add
    // nothing. After reset 0x3F is 0xFF, so a byte write costs 3 cycles.
    cs3Memory[location - 0x280] = value & 0xff;
    if(cycles == 1)
     cycleCounter.addCycles(ioRegisters[0x3f] >> 6);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + (ioRegisters[0x3f] >> 6));

    // The trace is one comma-separated line: bank, cycle count, value in decimal, then address and
    // value in hex.
    if(mode != SystemMemory.SYSTEM_WRITE_MODE && debug)
     Emulator.log.println("CS3W," + cycleCounter.getCycles() + "," + Integer.toString(value) 
			   +","+Integer.toString(location,16)
             +"," + Integer.toString(value, 16));
    return;
   }
   /* Check memory reserve CS2 is enabled */
   else if(location >= 0x380 && location <= 0x3ff &&
	   (ioRegisters[0x3c] & 0x04) != 0x00)
   {
    // Banks are tried in the order CS3, CS2, CS1, CS0, so where CS2's range overlaps CS1 and CS0
    // the first enabled bank wins: 0x390 with CS2 and CS1 enabled writes cs2Memory[0x10].
    cs2Memory[location - 0x380] = value & 0xff;
    if(cycles == 1)
     cycleCounter.addCycles((ioRegisters[0x3f] >> 4) & 0x03);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + ((ioRegisters[0x3f] >> 4) & 0x03));
    if(mode != SystemMemory.SYSTEM_WRITE_MODE && debug)
     Emulator.log.println("CS2W,"+ cycleCounter.getCycles() + "," + Integer.toString(value)
			   +","+Integer.toString(location,16)
             +"," + Integer.toString(value, 16));
    return;
   }
   /* Check memory reserve CS1 is enabled */
   else if(location >= 0x300 && location <= 0x3ff &&
           (ioRegisters[0x3c] & 0x02) != 0x00)
   {
    cs1Memory[location - 0x300] = value & 0xff;
    if(cycles == 1)
     cycleCounter.addCycles((ioRegisters[0x3f] >> 2) & 0x03);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + ((ioRegisters[0x3f] >> 2) & 0x03));
    if(mode != SystemMemory.SYSTEM_WRITE_MODE && debug)
     Emulator.log.println("CS1W,"+ cycleCounter.getCycles() + "," + Integer.toString(value)
			   +","+Integer.toString(location,16)
              +"," + Integer.toString(value, 16));
    return;
   }
   /* Check memory reserve CS0 is enabled */
   else if(location >= 0x200 && location <= 0x3ff &&
           (ioRegisters[0x3c] & 0x01) != 0x00)
   {
    // After reset 0x3C is 0x20 with bits 3–0 clear, so all four banks start disabled and their
    // addresses are reported as invalid.
    cs0Memory[location - 0x200] = value & 0xff;
    if(cycles == 1)
     cycleCounter.addCycles(ioRegisters[0x3f] & 0x03);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + (ioRegisters[0x3f] & 0x03));
    if(mode != SystemMemory.SYSTEM_WRITE_MODE && debug)
     Emulator.log.println("CS0W,"+ cycleCounter.getCycles() + "," + Integer.toString(value)
			   +","+Integer.toString(location,16)
               +"," + Integer.toString(value, 16));
    return;
   }

  }

  // In system write mode this throws, and writeMemory then re-reports the error under the current
  // mode.
  switch(mode)
  {
   case SystemMemory.FULL_DEBUG_MODE:
   case SystemMemory.SYSTEM_WRITE_MODE:
    throw new MemoryException("Invalid write of location "
      + Integer.toString(location, 16));
   case SystemMemory.WARNING_MODE:
    Emulator.log.println("Invalid write of location "
			  + Integer.toString(location, 16));
   break;
   case SystemMemory.STANDARD_MODE:
    break;
   default:
    throw new MemoryException("Unknown memory error reporting mode");
  }
 }


 /**
  * Restores the listed registers to their power-on values, which relocks every region in 0xF1 and
  * clears bits 0 and 1 of 0xF3. RAM, the banks, the latch, 0x0B and 0x10–0x13 are left as they
  * are.
  */
 public final void reset()
 {
  // TimerA control register
  ioRegisters[0x08] = 0x00;

  // EIR
  ioRegisters[0x09] = 0x00;

  // EIE
  ioRegisters[0x0A] = 0x10;

  // Initial count(s) is(are) unknown at power on time

  // TDIV
  ioRegisters[0x0C] = 0x00;

  // TC1DIV
  ioRegisters[0x0D] = 0x00;

  // Secondary crystal setup
  ioRegisters[0x1F] = 0xf2;
  ioRegisters[0x1E] = 0x60;

  // Third timer
  ioRegisters[0x3C] = 0x20;
  ioRegisters[0x3D] = 0x00;
  ioRegisters[0x3E] = 0x3f;
  ioRegisters[0x3F] = 0xff;
  ioRegisters[0x35] = 0x00;

  // ROMSEL
  ioRegisters[0xF0] = 0xfc;

  // LKSR - lock bit reset to locked state
  ioRegisters[0xF1] = 0xFF;
  ioRegisters[0xf3] = 0x80;
 }


 /**
  * Writes as a system access, which charges no cycles, writes no trace, and skips the lock bits
  * and the latch for high memory. Any resulting error is swallowed, logged or rethrown according
  * to mode.
  */
 public final void writeMemory(int location, int value)
    throws MemoryException
 {
  try
  {
   dispatchWrite(location, value, SystemMemory.SYSTEM_WRITE_MODE, 0);
  }
  catch(MemoryException e)
  {
   switch(mode)
   {
    case SystemMemory.STANDARD_MODE:
     // Do nothing
    break;
    case SystemMemory.WARNING_MODE:
     Emulator.log.println(e);
    break;
    case SystemMemory.FULL_DEBUG_MODE:
     throw e;
    default:
     // Unknown mode
     throw new MemoryException("Unknown memory error reporting mode");
   }
  }
 }


 /**
  * Bit 2 of 0xF3 chooses between erasing and programming. When erasing with bit 4 set, only the
  * latched byte or bytes become 0xFF, and with bit 7 set nothing is erased. Otherwise bit 3 erases
  * the 32-byte block holding latchAddress (0xF123 gives 0xF120–0xF13F), and with bit 3 clear the
  * whole 4 KB is erased.
  */
 private final void flushLatch()
 {
  int state = ioRegisters[0xf3];
  // Latch loaded
  if((state & 0x04) != 0x00)
  {
   // Markers enabled
   if((state & 0x10) != 0x00)
   {
    if(latchPending)
    {
     writeRamUnlessLocked(latchAddress + 1, 255);
     latchPending = false;
    }
    writeRamUnlessLocked(latchAddress, 255);
   }
   else
   {
    // Erase either a 32 byte block or all locations
    latchPending = false;
    // if zerotrim
    if((state & 0x80) != 0)
     return;
    int start,
        end;
    if((state & 0x08) != 0)
    {
     start = latchAddress & 0xffe0;
     end = start + 31;
    }
    else
    {
     // Normal - All locations set
     start = 0xf000;
     end = 0xffff;
    }
    for(int k = start; k <= end; ++k)
     writeRamUnlessLocked(k, 255);
   }
  }
  // Latch loads from environment.
  else
  {
   // Programming ANDs the latched value into the current RAM byte, so bits can only change from 1
   // to 0: RAM 0xF0 with latch 0x3C becomes 0x30. Every store still honours the lock bits.
   if(latchPending)
   {
    writeRamUnlessLocked(latchAddress + 1, latchValueHigh & 
			  ram[latchAddress + 1 - 0xf000]);
    latchPending = false;
   }

   writeRamUnlessLocked(latchAddress, latchValue & ram[latchAddress - 0xf000]);
  }
 }


 public final int readWord(int location)
    throws MemoryException
 {
  // Bytes 0x12 then 0x34 give 0x1234; an invalid byte read in standard or warning mode contributes
  // 0xFF.
  return (dispatchRead(location, mode, 1) << 8)
	  + (dispatchRead(location + 1, mode, 2));
 }


 public final int readByte(int location)
    throws MemoryException
 {
  return dispatchRead(location, mode, 1);
 }


 /**
  * Reads as a system access: no cycles are charged, and the cycle counter, serial and converter
  * models answer through readRegister instead of readStatus. Any failure, such as an unmapped
  * address, returns null.
  */
 public final Integer peek(int location)
 {
  try
  {
   return new Integer(dispatchRead(location, SystemMemory.SYSTEM_READ_MODE, 0));
  }
  catch(MemoryException e)
  {
  }
  return null;
 }


 /**
  * Raw array read with no routing or masks; location must be below 0x200.
  */
 public final int readRegister(int location)
 {
  return ioRegisters[location];
 }


 private final int dispatchRead(int location, int mode, int cycles)
    throws MemoryException
 {
  /* Check RAM first. */
  if(location >= 0x800 && location <= 0xbff)
  {
   return ramWindow[location - 0x800];
  }
  /* If we're reading from the first two pages */
  if((location >= 0x0008 && location <= 0x001f) ||
     (location >= 0x0022 && location <= 0x01ff))
  {
   /* Register 0x08 also reports the state of vectors 0xFFF2 and 0xFFF4 */
   if(location == 0x08)
   {
    // Bit 1 reports vector 0xFFF2 pending and bit 0 vector 0xFFF4, ORed with the stored value
    // masked as on write. With both pending and 0 stored, the read gives 0x03.
    int result = (hardware.getInterrupts().isPending(0xFFF2) ? 0x02 : 0x00)
     + (hardware.getInterrupts().isPending(0xFFF4) ? 0x01 : 0x00);
    result |= ioRegisters[0x08] & ioRegisters[0x09]
	       & ~(ioRegisters[0x0A] ^ 0x10);
    return result;
   }

   /* If reading from the cycle counter... */
   if((location >= 0x14 && location <= 0x17) ||
      (location >= 0x40 && location <= 0x43) ||
      location == 0x47 ||
      (location >= 0x80 && location <= 0xa3) ||
      (location >= 0xad && location <= 0xaf))
    return (mode == SystemMemory.SYSTEM_READ_MODE)
           ? cycleCounter.readRegister(location) : cycleCounter.readStatus(location);
   else

     /* If reading from the SCI... */
     if(location >= 0xc0 && location <= 0xc7)
      return (mode == SystemMemory.SYSTEM_READ_MODE)
       ? sciRegisters.readRegister(location) : sciRegisters.readStatus(location);
     else

      /* If reading from the ATD converter... */
      if((location >= 0x60 && location <= 0x69) ||
	 (location >= 0x6f && location <= 0x7f))
       return (mode == SystemMemory.SYSTEM_READ_MODE) ? adcModel.readRegister(location)
		       : adcModel.readStatus(location);
      else

       /* If reading from the key wakeup ports... */
       if((location >= 0x24 && location <= 0x2E))
        return controller.readStatus(location);
       else

       /* Now process other port requests */
       switch(location)
       {
        case 0x09:
        case 0x0A:
        case 0x0B:
        case 0x0C:
        case 0x0D:
        case 0x10:
        case 0x11:
        case 0x12:
        case 0x13:
        case 0x1E:
        case 0x1F:
        case 0x35:
        case 0x3C:
        case 0x3D:
        case 0x3E:
        case 0x3F:
        // CLKS
        case 0xF0:
        // LKSR
        case 0xF1:
        // RMBS
        case 0xF2:
        // LKCNF
        case 0xF3:
         return ioRegisters[location];

        default:
         switch(mode)
         {
          case SystemMemory.FULL_DEBUG_MODE:
          case SystemMemory.SYSTEM_READ_MODE:
           throw new MemoryException("Read of unsimulated register location "
				     + Integer.toString(location, 16));
          case SystemMemory.WARNING_MODE:
           Emulator.log.println("Read from unsimulated register location "
				 + Integer.toString(location, 16));
          break;
          case SystemMemory.STANDARD_MODE:
          break;
          default:
           throw new MemoryException("Unknown memory error reporting mode");
         }

         // Outside full debug and system read mode, an unsimulated register still returns its
         // stored value, which is 0 unless a write set it.
         return ioRegisters[location];
       }
  }
  /* Else read the two high pages, unless the latch is active */
  else if(location >= 0xf000 && location <= 0xffff)
  {
   if(cycles == 2 && (location & 1) != 0x01)
    cycleCounter.addCycle();

   // With bit 1 of 0xF3 set, RAM is hidden: the read skips the bank check and ends in the
   // invalid-read report, which gives 0xFF unless it throws.
   if((ioRegisters[0xf3] & 0x02) == 0x00)
    return ram[location - 0xf000];

  }
  /* Else we might be indexing CSx banks 0..3, in area 0x200 */
  if(location >= 0x200 && location < 0x400)
  {
   /* Check memory reserve CS3 is enabled */
   if(location >= 0x280 && location <= 0x2ff &&
      (ioRegisters[0x3c] & 0x08) != 0x00)
   {
    if(cycles == 1)
     cycleCounter.addCycles(ioRegisters[0x3f] >> 6);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + (ioRegisters[0x3f] >> 6));
    return cs3Memory[location - 0x280];
   }
   /* Check memory reserve CS2 is enabled */
   else if(location >= 0x380 && location <= 0x3ff &&
           (ioRegisters[0x3c] & 0x04) != 0x00)
   {
    if(cycles == 1)
     cycleCounter.addCycles((ioRegisters[0x3f] >> 4) & 0x03);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + ((ioRegisters[0x3f] >> 4) & 0x03));
    return cs2Memory[location - 0x380];
   }
   /* Check memory reserve CS1 is enabled */
   else if(location >= 0x300 && location <= 0x3ff &&
           (ioRegisters[0x3c] & 0x02) != 0x00)
   {
    if(cycles == 1)
     cycleCounter.addCycles((ioRegisters[0x3f] >> 2) & 0x03);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + ((ioRegisters[0x3f] >> 2) & 0x03));
    return cs1Memory[location - 0x300];
   }
   /* Check memory reserve CS0 is enabled */
   else if(location >= 0x200 && location <= 0x3ff &&
           (ioRegisters[0x3c] & 0x01) != 0x00)
   {
    if(cycles == 1)
     cycleCounter.addCycles(ioRegisters[0x3f] & 0x03);
    else if(cycles == 2 && (location & 1) != 0x01)
     cycleCounter.addCycles(1 + (ioRegisters[0x3f] & 0x03));
    return cs0Memory[location - 0x200];
   }
  }

  switch(mode)
  {
   case SystemMemory.FULL_DEBUG_MODE:
   case SystemMemory.SYSTEM_READ_MODE:
    throw new MemoryException("Invalid read of location "
      + Integer.toString(location, 16));
   case SystemMemory.WARNING_MODE:
    Emulator.log.println("Invalid read of location "
			  + Integer.toString(location, 16));
   break;
   case SystemMemory.STANDARD_MODE:
    break;
   default:
    throw new MemoryException("Unknown memory error reporting mode");
  }

  return 0x00ff;
 }


 /**
  * Fills all 0x400 window entries with a fixed four-byte pattern repeated 256 times.
  */
 public final void initBuffer()
 {
  for(int k = 0; k < 0x400; k+=4)
  {
   ramWindow[k] = 0xbe;
   ramWindow[k + 1] = 0xad;
   ramWindow[k + 2] = 0xfa;
   ramWindow[k + 3] = 0xce;
  }
 }


 /**
  * Sets the registers that have fixed power-on values, fills high memory with 0xFF and the window
  * with its pattern; the peripheral fields stay null until attach.
  */
 public SystemMemory()
 {
  // Start with all memory undefined, apart from fixed values
  ioRegisters[0x0A] = 0x10;
  ioRegisters[0x0B] = 0x90;

  ioRegisters[0x10] = 0x08;
  ioRegisters[0x11] = 0x00;
  ioRegisters[0x12] = 0xf1;
  ioRegisters[0x13] = 0x13;

  ioRegisters[0x1F] = 0xf2;
  ioRegisters[0x1E] = 0x60;

  ioRegisters[0x3c] = 0x20;
  ioRegisters[0x3e] = 0x3f;
  ioRegisters[0x3f] = 0xff;

  // ROMSEL
  ioRegisters[0xF0] = 0xfc;
  // LKSR - lock bit reset to locked state
  ioRegisters[0xF1] = 0xff;
  ioRegisters[0xf3] = 0x80;

  for(int k = 0; k < 0x1000; ++k)
   ram[k] = 0x00ff;

  initBuffer();
 }


 public CycleCounter cycleCounter;
 public SciRegisters sciRegisters;
 public AdcModel adcModel;
 public Controller controller;

 public int[] ioRegisters = new int[0x200];
 /**
  * Each bank array matches its window: CS0 covers 0x200–0x3FF, CS1 0x300–0x3FF, CS2 0x380–0x3FF
  * and CS3 0x280–0x2FF.
  */
 public int[] cs0Memory = new int[0x200];
 public int[] cs1Memory = new int[0x100];
 public int[] cs2Memory = new int[0x80];
 public int[] cs3Memory = new int[0x80];
 public int[] ramWindow = new int[0x400];
 public int[] ram = new int[0x1000];

 public int mode = SystemMemory.STANDARD_MODE;

 public Emulator hardware;
 /**
  * Cycle count when bit 0 of 0xF3 was last set, checked against the 80000-cycle minimum.
  */
 public long programStartTime = 0;

 /**
  * The latch holds one byte for latchAddress, plus latchValueHigh for latchAddress+1 when the
  * second byte of a word sets latchPending.
  */
 public int latchAddress = 0xf000;
 public int latchValue = 0x00;
 public int latchValueHigh = 0x00;
 public boolean latchPending = false;
 public boolean debug;

 private static final int STANDARD_MODE = 0;
 private static final int WARNING_MODE = 1;
 private static final int FULL_DEBUG_MODE = 2;
 private static final int SYSTEM_WRITE_MODE = 3;
 private static final int SYSTEM_READ_MODE = 4;
};
