/*
 * Reads a fixed log file backwards from its end and parses its last non-empty line into a
 * ConsoleLoggerInfo with timestamp, level, thread, logger and message. readLastNLinesOfFile hands
 * each finished line, still reversed, to addList. addList turns it back into reading order and
 * splits it into columns. A line that fails to parse is logged and dropped, so the list may be
 * empty.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.AbstractMonitor;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ConsoleLoggerInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.Monitor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ConsoleLogger extends AbstractMonitor {

    private static final Logger logger = LoggerFactory.getLogger(ConsoleLogger.class);

    private static final String LOG_FILE_PATH = "C:\\pcsist\\produtos\\winthor-integracao-core\\logs\\winthor-integracao-core.out.log";

    @Override
    public List<Monitor> getInfo() {
        return readLastNLinesOfFile(LOG_FILE_PATH, 1);
    }

    /**
     * Seeks byte by byte from the last byte toward the start, casting each byte to a char, so line
     * collects text in reverse. A line break ends a line only if something was collected, which
     * skips trailing and doubled breaks. Text left when the start is reached is parsed too. The
     * list is reversed into file order. After an IOException, what was gathered is returned.
     */
    private List<Monitor> readLastNLinesOfFile(String filePath, int n) {
        List<Monitor> consoleLogsResult = new ArrayList<>();
        try (RandomAccessFile file = new RandomAccessFile(new File(filePath), "r")) {
            long fileLength = file.length() - 1;
            int lines = 0;
            StringBuilder line = new StringBuilder();
            for (long pointer = fileLength; pointer >= 0; pointer--) {
                file.seek(pointer);
                char c = (char) file.read();
                if (c == '\n' || c == '\r') {
                    if (line.length() > 0) {
                        lines++;
                        addList(consoleLogsResult, line);
                        line = new StringBuilder();
                        if (lines == n) {
                            break;
                        }
                    }
                } else {
                    line.append(c);
                }
            }
            if (line.length() > 0) {
                addList(consoleLogsResult, line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        Collections.reverse(consoleLogsResult);
        return consoleLogsResult;
    }

    /**
     * Collapsing whitespace runs to one space keeps split(" ") from yielding empty tokens between
     * padded columns.
     */
    private String normalizeSpaces(String input) {

        if (input == null) {
            return null;
        }

        return input.trim().replaceAll("\\s+", " ");
    }

    int contLines = 1;
    /**
     * Builds an entry only while contLines is 1 or 2, and nothing here changes it from 1. Tokens 0
     * and 1 form the timestamp, 2 the level, 5 the thread and 6 the logger, with 3 and 4 skipped.
     * A line with too few tokens or no " : " throws and is only logged.
     */
    private void addList(List<Monitor> consoleLogsResult, StringBuilder line) {
        try {
            if (line.length() > 0 &&
                    Arrays.asList(1, 2).contains(contLines)) {

                ConsoleLoggerInfo consoleLoggerInfo = new ConsoleLoggerInfo();

                // reverse() flips the builder itself into reading order, and the message step
                // below depends on that state.
                String lineReverse[] = normalizeSpaces(line.reverse().toString()).split(" ");
                consoleLoggerInfo.setTimestamp(lineReverse[0].concat(" ").concat(lineReverse[1]));
                consoleLoggerInfo.setLevel(lineReverse[2]);
                consoleLoggerInfo.setThread(lineReverse[5]);
                consoleLoggerInfo.setLogger(lineReverse[6]);

                // Reverses the builder back to the backwards text, whose part before its last
                // " : " is the message after the logger's " : ", still backwards.
                StringBuilder message = new StringBuilder(
                        line.reverse()
                                .substring(0,
                                        line.lastIndexOf(" : ")));
                // Reversing it again gives the message in reading order.
                consoleLoggerInfo.setMessage(message.reverse().toString());

                consoleLogsResult.add(consoleLoggerInfo);
            }

        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

}
