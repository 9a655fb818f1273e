package com.zenrivio.command;

import android.content.Context;

import com.zenrivio.debug.LoggerHolder;
import com.zenrivio.encryption.AESEncryption;
import com.zenrivio.exceptions.SMSCommandException;
import com.zenrivio.exceptions.UseConfigSpecificMethod;
import com.zenrivio.res.IntegerIds;
import com.zenrivio.utils.BaseNumbers;
import com.zenrivio.wsstorage.ConfigManager;
import com.zenrivio.wsstorage.StateManager;
import com.ixsarix.utils.StringUtils;

import java.util.StringTokenizer;

/**
 * Turns server text into commands. A line is "token -name value -name value", lines are separated
 * by '\n', and '~' in a value stands for '-'.
 */
public class CommandParser {
    /**
     * Example: "lock -msg hi~there -id 7" sets msg = "hi-there" and id = "7". Each part after a
     * '-' needs a space between name and value, otherwise substring throws
     * StringIndexOutOfBoundsException. A literal '-' inside a value splits it.
     */
    private static void applyParams(Context context, Command command, String params) {

        StringTokenizer localStringTokenizer = new StringTokenizer(params, "-");

        // need to skip the first token because of the command name
        localStringTokenizer.nextToken();

        while (localStringTokenizer.hasMoreElements()) {

            String nvs = localStringTokenizer.nextToken();
            int nSpacePos = nvs.indexOf(" ");
            String strName = nvs.substring(0, nSpacePos).trim();
            String strValue = nvs.substring(nSpacePos).trim();

            // replace ref id value
            if (!StringUtils.isEmpty(strValue) && strValue.indexOf("~") >= 0) {
                strValue = strValue.replaceAll("~", "-");
            }
            command.putField(strName, strValue);
        }
    }

    /**
     * Case-insensitive prefix test against the configured BUILD_TAG; a config error counts as no
     * tag.
     */
    public static boolean hasBuildTag(Context context, String orgString) {

        boolean bHasBuildTag = false;

        try {
            ConfigManager config = ConfigManager.getInstance(context);
            String buildTag = config.getConfigValue(ConfigManager.Configuration.BUILD_TAG).getValue().toLowerCase();

            LoggerHolder.verbose("CommandParser", "build tag " + buildTag);
            orgString = orgString.toLowerCase();
            bHasBuildTag = orgString.startsWith(buildTag);

        } catch (UseConfigSpecificMethod ex) {
            LoggerHolder.error("CommandParser", "", ex);
            bHasBuildTag = false;
        }

        return bHasBuildTag;
    }

    public static boolean hasNewline(String str) {
        return str.indexOf("\n", 0) > -1;
    }

    /**
     * One slot per non-empty line, since StringTokenizer skips empty lines; a slot is null when no
     * handler knows its token. Tagged lines lose the build tag and SERVER_SEQ_NUM_LEN sequence
     * characters before parsing.
     */
    public static Command[] parseCommandList(Context context, String cmdString, String strSenderAddr) {

        String str = cmdString;
        StringTokenizer localStringTokenizer = new StringTokenizer(str, "\n");
        Command[] arrayOfCommands = new Command[localStringTokenizer.countTokens()];

        int index = 0;
        while (localStringTokenizer.hasMoreElements()) {
            str = localStringTokenizer.nextToken();

            if (hasBuildTag(context, str)) {
                // remove client build tag and server sequence number
                try {

                    ConfigManager config = ConfigManager.getInstance(context);
                    str = str.substring(config.getConfigValue(ConfigManager.Configuration.BUILD_TAG).getValue().length());
                    LoggerHolder.verbose("CommandParser", "build Tag " + config.getConfigValue(ConfigManager.Configuration.BUILD_TAG) + "subString result" + str);
                    LoggerHolder.verbose("CommandParser", "server sequency number " + config.getConfigValue(ConfigManager.Configuration.SERVER_SEQ_NUM_LEN).getValue());
                    str = str.substring(Integer.parseInt(config.getConfigValue(ConfigManager.Configuration.SERVER_SEQ_NUM_LEN).getValue()));

                } catch (UseConfigSpecificMethod ex) {
                    LoggerHolder.error("CommandParser", "parseCommandString :: UseConfigSpecificMethod!", ex);
                }
            }

            arrayOfCommands[index++] = parseCommand(context, str, strSenderAddr);
        }
        return arrayOfCommands;
    }

    /**
     * Untagged text is accepted only as a plain HTTP command list; untagged SMS throws
     * SMSCommandException(4). Tagged text loses the tag, is AES-decrypted with ENC_KEY when it
     * came by SMS, and then starts with the server sequence number. A rejection returns a single
     * null entry rather than throwing.
     */
    public static Command[] parseCommands(Context context, String strCommands,
                                           String strSenderAddr, boolean isSMSCommand)
            throws SMSCommandException {

        int nLastServerSeqNum = 0;
        int nCurrentServerSeqNum = 0;
        Command[] listOfCommand = null;
        String command = strCommands;
        String newEncryptedCommand = null;

        try {

            LoggerHolder.verbose("CommandParser", "strCommands: " + strCommands);
            LoggerHolder.verbose("CommandParser", "strSenderAddr: " + strSenderAddr);

            if (!hasBuildTag(context, strCommands)) {

                if (!isSMSCommand) {

                    LoggerHolder.verbose("CommandParser", "server over http response ");
                    return parseCommandList(context, strCommands, strSenderAddr);
                }

                throw new SMSCommandException(4);
            }

            LoggerHolder.verbose("CommandParser", "parseComands ");
            ConfigManager config = ConfigManager
                    .getInstance(context);
            StateManager stateMgr = StateManager
                    .getInstance(context);

            command = strCommands.substring(config.getConfigValue(ConfigManager.Configuration.BUILD_TAG).getValue().length());

            LoggerHolder.verbose("CommandParser", "isSMSCommand: "
                    + isSMSCommand);

            if (isSMSCommand) {
                newEncryptedCommand = command;
                command = AESEncryption.decrypt(newEncryptedCommand,
                        config.getConfigValue(ConfigManager.Configuration.ENC_KEY).getValue());
                LoggerHolder.verbose("CommandParser",
                        "Decrypted string is " + command);
            }

            try {

                nLastServerSeqNum = (int) config.getServerSeqNum();
                int nSeqNumLen = Integer.parseInt(config
                        .getConfigValue(ConfigManager.Configuration.SERVER_SEQ_NUM_LEN).getValue());
                String sCurrentServerSeqNum = command.substring(0, nSeqNumLen);
                nCurrentServerSeqNum = BaseNumbers.parseBaseNumber(sCurrentServerSeqNum);
                command = command.substring(nSeqNumLen);

                // An SMS is dropped unless it is one well-formed line with a sequence number in
                // (last, last + threshold]. Example: last 40 with threshold 10 accepts 41 to 50.
                if (isSMSCommand
                        && (!isValidCommandLine(command)
                        || hasNewline(command)
                        || nCurrentServerSeqNum <= nLastServerSeqNum
                        || nCurrentServerSeqNum > nLastServerSeqNum
                        + context
                        .getResources()
                        .getInteger(
                                IntegerIds.command_sequence_number_threshold))) {

                    LoggerHolder.verbose("CommandParser",
                            "SMS command contains delim '|', just discards it");

                    listOfCommand = new Command[]{null};

                    return listOfCommand;
                }
                LoggerHolder.verbose("CommandParser", "cmd sequence num: "
                        + sCurrentServerSeqNum);
                LoggerHolder.verbose("CommandParser", "nLastServerSeqNum: "
                        + nLastServerSeqNum);
                listOfCommand = parseCommandList(context, command, strSenderAddr);

                if (isSMSCommand) {
                    stateMgr.setAsyncKeyExchangeDone();
                }

            } catch (StringIndexOutOfBoundsException stringIndexOutOfBoundsEx) {

                LoggerHolder.error("CommandParser", "Exception thrown when parsing "
                        + command, stringIndexOutOfBoundsEx);
                // this condition happens when a DC command is received.
                LoggerHolder
                        .verbose(
                                "CommandParser",
                                "Checking whether DC command received or its something else");
                if (command.equalsIgnoreCase("dc")) {
                    LoggerHolder.verbose("CommandParser", "its dc");
                    listOfCommand = parseCommandList(context, command, strSenderAddr);
                    LoggerHolder.verbose("CommandParser",
                            "Checking command output "
                                    + listOfCommand[0].getToken());
                    return listOfCommand;
                }
            } catch (Exception ex) {

                LoggerHolder.error("CommandParser", "Exception thrown when parsing "
                        + command, ex);
                // base key is used only for the first async key exchanged command.
                if (!stateMgr.isAsyncKeyExchangeDone() && newEncryptedCommand != null) {
                    LoggerHolder.verbose("CommandParser", "Using base key");
                    String newDecryptedCommand = AESEncryption
                            .decrypt(newEncryptedCommand, config
                                    .getConfigValue(ConfigManager.Configuration.ENC_BASE_KEY).getValue());

                    nLastServerSeqNum = (int) config.getServerSeqNum();
                    int nSeqNumLen = Integer.parseInt(config
                            .getConfigValue(ConfigManager.Configuration.SERVER_SEQ_NUM_LEN).getValue());
                    String sCurrentServerSeqNum = newDecryptedCommand
                            .substring(0, nSeqNumLen);
                    nCurrentServerSeqNum = BaseNumbers
                            .parseBaseNumber(sCurrentServerSeqNum);

                    // substract reference and sequence number (mobile specific)
                    listOfCommand = parseCommandList(context, newDecryptedCommand
                            .substring(nSeqNumLen),
                            strSenderAddr);
                }
            }

            // Replay guard for both channels. A stored number of 0 means none is recorded yet, so
            // any number passes.
            if (nLastServerSeqNum != 0 && nCurrentServerSeqNum <= nLastServerSeqNum) {

                LoggerHolder.verbose("CommandParser",
                        "Current server seq number " + nCurrentServerSeqNum
                                + ": Last server seq number " + nLastServerSeqNum);

                listOfCommand = new Command[]{null};
                // Sequence number of current command is not greater than sequence number
                // of previous command
                // so this command is invalid.
                return listOfCommand;
            }

            // if more than one command was received over the SMS channel,
            // do not process these commands.
            if (isSMSCommand && (listOfCommand.length > 1 || listOfCommand[0] == null)) {

                LoggerHolder
                        .verbose("CommandParser",
                                "SMS commands contains invalid command, discard these commands.");

                listOfCommand = new Command[]{null};

                return listOfCommand;
            }

            // every check passed, update the server sequence number
            config.setServerSeqNum(nCurrentServerSeqNum);

            return listOfCommand;

        } catch (SMSCommandException ex) {
            throw ex;
        } catch (Exception ex) {
            LoggerHolder.error("CommandParser", "parseCommands()", ex);
        }

        // Reached only after an unexpected exception was logged, so every failure surfaces as
        // SMSCommandException(4).
        throw new SMSCommandException(4);
    }


    /**
     * The token is the text up to the first space, lowercased for handler lookup; returns null
     * when no handler has it. Parsed commands are marked INCOMING_FROM_SERVER.
     */
    public static Command parseCommand(
            Context context, String cmdString, String strSenderAddress) {

        LoggerHolder.verbose("CommandParser", "parseOneCommandString " + cmdString);

        int nSpacePos = cmdString.indexOf(" ");
        String strCommandToken =
                nSpacePos != -1 ? cmdString.substring(0, nSpacePos) : cmdString;

        CommandManager commandManager = CommandManager.getInstance(context);

        Command command = commandManager.getCommand(strCommandToken.toLowerCase());
        if (command == null) {
            return null;
        }

        applyParams(context, command, cmdString);
        command.setDirection(Command.Direction.INCOMING_FROM_SERVER);

        return command;
    }

    /**
     * Accepts "token" alone or "token -name value ...", with a letters-only token, alphanumeric
     * names and non-empty values. "lock" and "lock -m hi" pass; "lock -m", "lock x" and "lock "
     * fail.
     */
    public static boolean isValidCommandLine(String line) {

        if (line == null || line.length() <= 0) {
            return false;
        }

        int i = line.indexOf(" ");
        i = i == -1 ? line.length() : i;

        if (!isAlpha(line.substring(0, i).trim())) {
            return false;
        }

        // there is no parameter after the command token.
        if (i == line.length()) {
            return true;
        }

        // the command line has at least one parameter
        boolean bHasParam = false;
        String str = line.substring(i + 1, line.length());

        StringTokenizer localStringTokenizer = new StringTokenizer(str, "-");

        while (localStringTokenizer.hasMoreElements()) {

            String nvs = localStringTokenizer.nextToken();
            int nSpacePos = nvs.indexOf(" ");
            if (nSpacePos == -1) {
                return false;
            }

            String strName = nvs.substring(0, nSpacePos).trim();
            String strValue = nvs.substring(nSpacePos).trim();
            if (!isAlphanumeric(strName) || strValue.length() == 0) {
                return false;
            }
            bHasParam = true;
        }

        return bHasParam;
    }

    /**
     * ASCII letters only; an empty string is rejected.
     */
    public static boolean isAlpha(String str) {

        int nLen = str.length();

        if (nLen <= 0) {
            return false;
        }

        for (int i = 0; i < nLen; i++) {
            char ch = str.charAt(i);
            if (ch >= 'a' && ch <= 'z' ||
                    ch >= 'A' && ch <= 'Z') {
                continue;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * ASCII letters and digits only; an empty string is rejected.
     */
    public static boolean isAlphanumeric(String str) {

        int nLen = str.length();
        if (nLen <= 0) {
            return false;
        }

        for (int i = 0; i < nLen; i++) {
            char ch = str.charAt(i);
            if (ch >= 'a' && ch <= 'z' ||
                    ch >= 'A' && ch <= 'Z' || ch >= '0' && ch <= '9') {
                continue;
            } else {
                return false;
            }
        }

        return true;
    }
}
