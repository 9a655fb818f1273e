/*
 * Service-side binder that decodes incoming MdmCmd transactions and calls the matching abstract
 * method on the concrete subclass. Each transaction checks the interface token, reads its
 * arguments in a fixed order, invokes the method, then writes an empty exception header followed
 * by any result. The TRANSACTION_ constants define the wire numbering, so a client proxy must send
 * the same codes and argument order; codes not handled here fall through to Binder.onTransact.
 */
package com.zenrivio.mdm.connmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class MdmCmdStub extends Binder implements MdmCmd
{

    public MdmCmdStub()
    {
        // Registering this object under the descriptor lets queryLocalInterface return it for
        // in-process callers, so their calls skip parceling.
        attachInterface(this, "com.zenrivio.mdm.connmgr.IMdmCmd");
    }

    public IBinder asBinder()
    {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        switch (code)
        {
            // This code answers with the interface descriptor alone, with no token check or
            // exception header, so a caller can ask which interface the binder implements.
            case 1598968902:
            {
                reply.writeString("com.zenrivio.mdm.connmgr.IMdmCmd");
                // Returning true marks the code as handled so the base class is not consulted.
                return true;
            }
        // Void commands with no arguments share one shape: token check, call, empty exception
        // header.
        case TRANSACTION_start: {
                    // enforceInterface throws SecurityException when the parcel's leading token is
                    // not this descriptor, before any argument is read; every case below repeats
                    // the check.
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
                    this.start();
                    // The header is written even for void calls because the client reads the
                    // exception header before returning.
                    reply.writeNoException();
                    return true;
                }
        case TRANSACTION_stop: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
        case TRANSACTION_reset: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
                    this.reset();
                    reply.writeNoException();
                    return true;
                }
        
        case TRANSACTION_refresh:
        {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
            this.refresh();
            reply.writeNoException();
            return true;
        }
        
        
        case TRANSACTION_setEnabled: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                    // Booleans travel as ints: any non-zero value means true, e.g. 2 is read as
                    // true, while the replies below write exactly 1 or 0.
                    boolean enabled = (0 != data.readInt());
                    this.setEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }
                
        case TRANSACTION_setNotifyEnabled: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                    boolean enabled = (0 != data.readInt());
                    this.setNotifyEnabled(enabled);
                    reply.writeNoException();
                    return true;
                }
                
        case TRANSACTION_setAutoRemove: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                    // setEnabled, setNotifyEnabled and setAutoRemove share this single-int
                    // argument layout; only the code tells them apart.
                    boolean enabled = (0 != data.readInt());
                    this.setAutoRemove(enabled);
                    reply.writeNoException();
                    return true;
                }
                
        case TRANSACTION_clearLogs: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
                    this.clearLogs();
                    reply.writeNoException();
                    return true;
                }
        case TRANSACTION_flushLogs: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                    this.flushLogs();
                    reply.writeNoException();
                    return true;
                }
        	
        case TRANSACTION_sync: {
        	data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
        	this.sync();
        	reply.writeNoException();
        	return true;
        }
        case TRANSACTION_getVersion: {
                    data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                    String result = this.getVersion();
                    // The exception header must precede the result, because the client reads it
                    // first and only then the string.
                    reply.writeNoException();

	                reply.writeString(result);
	                return true;
	            }
	    case TRANSACTION_isEnabled: {
	                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	                boolean result = this.isEnabled();
	
	                reply.writeNoException();
	                // A true result is written as 1 and false as 0, the same non-zero rule this
	                // stub applies to incoming booleans.
	                reply.writeInt(result ? 1 : 0);
	
	                return true;
	            }
        case TRANSACTION_isScanning: {
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                boolean result = this.isScanning();

                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);

                return true;
            }
        
        case TRANSACTION_isRunning: {
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                boolean result = this.isRunning();

                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);

                return true;
            } 

	     case TRANSACTION_getLogs: {
	                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	                List<IPCSecurityLog> result = this.getLogs();
	
	                reply.writeNoException();
	
	                // writeTypedList writes the element count followed by each IPCSecurityLog's
	                // own writeToParcel data, or -1 when the list is null, so the client must read
	                // it back with the IPCSecurityLog CREATOR.
	                reply.writeTypedList(result);
	                return true;
	            }
        case TRANSACTION_getServerUrl: {
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                String result = this.getServerUrl();

                reply.writeNoException();

                reply.writeString(result);
                return true;
            }
        
	     case TRANSACTION_setWindow: {
	                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	                // The four ints are read as dif, mingw, maxgw, month; a parcel carries no
	                // field names, so the caller must write them in exactly this order.
	                int dif = data.readInt();
	                int mingw = data.readInt();
	                int maxgw = data.readInt(); 
	                int month = data.readInt();
	
	                this.setWindow(dif, mingw, maxgw, month);
	
	                reply.writeNoException();
	
	                return true;
	            }
	
	     case TRANSACTION_clearWindow: {
	                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	                // clearWindow uses the same four-int layout and order as setWindow.
	                int dif = data.readInt();
	                int mingw = data.readInt();
	                int maxgw = data.readInt(); 
	                int month = data.readInt();
	
	                this.clearWindow(dif, mingw, maxgw, month);
	
	                reply.writeNoException();
	
	                return true;
	            }
	
	     case TRANSACTION_queryLogs: {
	                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	                // Three strings are read in order, vendor, product and session key, and passed
	                // straight to queryLogs; a null written by the caller arrives as null.
	                String vender = data.readString();
	                String product = data.readString();
	                String sesKey = data.readString();
	
	                List<IPCSecurityLog> result = this.queryLogs(vender, product,
	                        sesKey);
	
	                reply.writeNoException();
	
	                reply.writeTypedList(result);
	                return true;
        }

    case TRANSACTION_getLastUpdateTime: {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

            long result = this.getLastUpdateTime();

            reply.writeNoException();

            // Time values are written as 64-bit longs, so the client must read them with readLong
            // rather than readInt.
            reply.writeLong(result);

            return true;
    }
    
       case TRANSACTION_isPolicyApplied: {
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                boolean result = this.isPolicyApplied();

                reply.writeNoException();

                reply.writeInt(result ? 1 : 0);

                return true;
        }
        case TRANSACTION_isConnected: {
                data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

                boolean result = this.isConnected();

                reply.writeNoException();

                reply.writeInt(result ? 1 : 0);

                return true;
        }
        
        case TRANSACTION_isSecure: {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

            boolean result = this.isSecure();

            reply.writeNoException();

            reply.writeInt(result ? 1 : 0);

            return true;
        }
        
        case TRANSACTION_getState: {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

            int result = this.getState();

            reply.writeNoException();

            // The state is sent as a raw int with no mapping applied here.
            reply.writeInt(result);

            return true;
        } 
        
        case TRANSACTION_getDeviceId: {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

            // A null device id is written as a null string and arrives as null on the client.
            String result = this.getDeviceId();

            reply.writeNoException();

            reply.writeString(result);
            return true;
        }
        
        case TRANSACTION_registerListener: {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

            // A null binder passes through asInterface as null; a binder whose local interface is
            // an MdmEventListener comes back as that object, otherwise it is wrapped in an
            // EventListenerProxy.
            IBinder binder = data.readStrongBinder();
            this.registerListener(MdmEventListenerStub.asInterface(binder));
            reply.writeNoException();

            return true;
        }
        
        case TRANSACTION_unregisterListener: {
            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");

            IBinder binder = data.readStrongBinder();
            // Unwrapped the same way as in registerListener before the implementation is called.
            this.unregisterListener(MdmEventListenerStub.asInterface(binder));
            reply.writeNoException();
            return true;
        }
        
        case TRANSACTION_getThreats: {
	            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	            List<Threat> result = this.getThreats();
	
	            reply.writeNoException();
	
	            // Each Threat is written through Threat.writeToParcel, which needs its item to be
	            // non-null.
	            reply.writeTypedList(result);
	            return true;
        }
	
	    case TRANSACTION_getLastScanTime: {
	            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	            // Results are passed through unchanged; no case in this stub converts or validates
	            // a returned value.
	            long result = this.getLastScanTime();
	
	            reply.writeNoException();
	
	            reply.writeLong(result);
	
	            return true;
	        }
	
	    case TRANSACTION_getTotalCount: {
	            data.enforceInterface("com.zenrivio.mdm.connmgr.IMdmCmd");
	
	            long result = this.getTotalCount();
	
	            reply.writeNoException();
	
	            reply.writeLong(result);
	
	            return true;
	        }

        }
        // Codes not matched above go to Binder.onTransact, which handles the framework's own codes
        // and returns false for unknown ones.
        return super.onTransact(code, data, reply, flags);
    }

   

    /**
     * Codes start at FIRST_CALL_TRANSACTION and rise by one per method; the numbers are a contract
     * with client proxies, so inserting or renumbering one breaks every client built against the
     * old numbering.
     */
    static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 0;

    static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 2;
    
    static final int TRANSACTION_refresh = IBinder.FIRST_CALL_TRANSACTION + 3;
    
    static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 4;
    
    static final int TRANSACTION_setNotifyEnabled = IBinder.FIRST_CALL_TRANSACTION + 5;
    
    static final int TRANSACTION_setAutoRemove = IBinder.FIRST_CALL_TRANSACTION + 6;
    
    static final int TRANSACTION_clearLogs = IBinder.FIRST_CALL_TRANSACTION + 7;
    
    static final int TRANSACTION_flushLogs = IBinder.FIRST_CALL_TRANSACTION + 8;
    
    static final int TRANSACTION_sync = IBinder.FIRST_CALL_TRANSACTION + 9;
    
    static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 10;
    
    static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 11;
    
    static final int TRANSACTION_isScanning = IBinder.FIRST_CALL_TRANSACTION + 12;
    
    static final int TRANSACTION_isRunning = IBinder.FIRST_CALL_TRANSACTION + 13;
    
    static final int TRANSACTION_getLogs = IBinder.FIRST_CALL_TRANSACTION + 14;
    
    static final int TRANSACTION_getServerUrl = IBinder.FIRST_CALL_TRANSACTION + 15;
    
    static final int TRANSACTION_setWindow = IBinder.FIRST_CALL_TRANSACTION + 16;
    
    static final int TRANSACTION_clearWindow = IBinder.FIRST_CALL_TRANSACTION + 17;
    
    static final int TRANSACTION_queryLogs = IBinder.FIRST_CALL_TRANSACTION + 18;
    
    static final int TRANSACTION_getLastUpdateTime = IBinder.FIRST_CALL_TRANSACTION + 19;
    
    static final int TRANSACTION_isPolicyApplied = IBinder.FIRST_CALL_TRANSACTION + 20;
    
    static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 21;
    
    static final int TRANSACTION_isSecure = IBinder.FIRST_CALL_TRANSACTION + 22;
    
    static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 23;
    
    static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION + 24;
    
    static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 25;
    
    static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 26;
    
    static final int TRANSACTION_getThreats = IBinder.FIRST_CALL_TRANSACTION + 27;
    
    static final int TRANSACTION_getLastScanTime = IBinder.FIRST_CALL_TRANSACTION + 28;
    
    /**
     * getTotalCount is the highest code, FIRST_CALL_TRANSACTION + 29, giving thirty command codes
     * in all.
     */
    static final int TRANSACTION_getTotalCount = IBinder.FIRST_CALL_TRANSACTION + 29;

}
