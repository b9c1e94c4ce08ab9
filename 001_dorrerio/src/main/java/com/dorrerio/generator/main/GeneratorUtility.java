/*
 * Reads and maintains a pipe-separated generator registry and queries external commands for the
 * state of generators in a test run, mapping each row's columns into GeneratorInfo objects.
 * Listing comes either from the file directly or from nc_admin output; adding appends one line,
 * while editing and deleting read the whole file into memory, replace or drop lines whose name and
 * IP match, then overwrite it. Add and edit normalise a record the same way: they force team,
 * controller name, type and controller path from GenConstants, keep exactly one blade prefix on
 * the generator path, store an empty description as "NA" and resolve the controller host. The
 * online, offline and stop methods shell out with the test run number and parse the returned
 * lines. Beyond the fixed name fields there is no shared state; each call opens and rewrites files
 * on its own.
 */
package com.dorrerio.generator.main;

import com.dorrerio.generator.constants.GenConstants;
import com.dorrerio.generator.dto.GeneratorInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * This class deals with business logic of Generator module.
 */

public class GeneratorUtility {

    /**
     * Passed as the first argument of every Log call here so that log entries name their source.
     */
    private static String className = "GeneratorUtility";
    /**
     * This directory name and netCloudFile are joined under the test run's log folder in
     * getNetCloudOfflineInfo; for test run 12 the result is
     * <work>/logs/TR12/NetCloud/NetCloud.data.
     */
    private String netCloudDirPath = "NetCloud";
    private String netCloudFile = "NetCloud.data";

    /**
     * Method to read & store the data present in generators.dat file
     *
     * @return ArrayList of GeneratorInfo which contains detailed info of internal
     *         generators, or null if the file is missing
     */
    public ArrayList<GeneratorInfo> readGeneratorDatFile() {

        // Resolved through ".." from the work path, so the file is looked up in the parent of the
        // work directory.
        String fileName = Config.getWorkPath() + "/../etc/.netcloud/generators.dat";

        File fl = new File(fileName);

        // A missing file yields null rather than an empty list, so callers must tell null (no
        // file) apart from empty (a file with no rows).
        if (!fl.exists()) {
            Log.errorLog(className, "addGeneratorData", "", "", "Error! File is not present at given path.");
            return (null);
        }

        ArrayList<GeneratorInfo> genList = new ArrayList<GeneratorInfo>();
        try {
            // Each line is split on "|" and columns 0 to 11 are mapped in file order; the
            // placeholder columns and the description that addGeneratorData writes after them are
            // not read. A line with fewer than 12 fields throws ArrayIndexOutOfBoundsException,
            // which the catch below absorbs, so rows parsed before it are returned and the later
            // ones are dropped.
            Vector vData = rptUtilsBean.readFileInVector(fileName);
            for (int i = 0; i < vData.size(); i++) {
                String[] eachLine = rptUtilsBean.split((String) vData.get(i), "|");

                GeneratorInfo generatorInfo = new GeneratorInfo();

                generatorInfo.setGenName(eachLine[0]);
                generatorInfo.setGenIp(eachLine[1]);
                generatorInfo.setCmonPort(eachLine[2]);
                generatorInfo.setLocation(eachLine[3]);
                generatorInfo.setGeneratorPath(eachLine[4]);
                generatorInfo.setType(eachLine[5]);
                generatorInfo.setControllerIp(eachLine[6]);
                generatorInfo.setControllerName(eachLine[7]);
                generatorInfo.setControllerPath(eachLine[8]);
                generatorInfo.setTeam(eachLine[9]);
                generatorInfo.setNameServer(eachLine[10]);
                generatorInfo.setDataCenter(eachLine[11]);

                genList.add(generatorInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (genList);
    }

    /**
     * Method to fetch the data present in generator.dat file by executing nc_admin
     * show command
     *
     * @return ArrayList of GeneratorInfo which contains detailed info of internal
     *         generators
     *
     */
    public ArrayList<GeneratorInfo> getGeneratorInfo() {
        ArrayList<GeneratorInfo> genList = new ArrayList<GeneratorInfo>();
        try {
            CmdExec cmdExe = new CmdExec();
            // Each line of the nc_admin "-o show" output is treated as one generator row split on
            // "|".
            Vector vectOut = cmdExe.getResultByCommand("nc_admin", "-o show", 0, "dorrerio", null);

            for (int i = 0; i < vectOut.size(); i++) {
                String[] eachLine = rptUtilsBean.split(vectOut.get(i).toString(), "|");

                GeneratorInfo generatorInfo = new GeneratorInfo();

                generatorInfo.setGenName(eachLine[GenConstants.COL_GEN_NAME_INDEX]);
                generatorInfo.setGenIp(eachLine[1]);
                generatorInfo.setCmonPort(eachLine[2]);
                generatorInfo.setLocation(eachLine[3]);
                // Removes the blade prefix so that the path is handed back without it, the form
                // addGeneratorData expects before adding the prefix again; "/home/dorrerio/gen1"
                // becomes "gen1". String.replace removes every occurrence, not only a leading one.
                if (eachLine[4].contains(GenConstants.GEN_BLADE_PREFIX)) {
                    generatorInfo.setGeneratorPath(eachLine[4].replace(GenConstants.GEN_BLADE_PREFIX, ""));
                } else {
                    generatorInfo.setGeneratorPath(eachLine[4]);
                }
                generatorInfo.setType(eachLine[5]);
                // Column 7 of this output carries the description; the "NA" placeholder that add
                // and edit store for an empty description is turned back into "".
                if (eachLine[7].equals("NA")) {
                    generatorInfo.setDescription("");
                } else {
                    generatorInfo.setDescription(eachLine[7]);
                }

                // Counts every output line, so rowIndex is the line's position in the command
                // output.
                generatorInfo.setRowIndex(i);
                genList.add(generatorInfo);

            }
        } catch (Exception e) {
            // A short or malformed line ends parsing here; the list still holds the rows read
            // before it.
            Log.stackTraceLog(className, "getGeneratorInfo", "", "", "Exception in reading generator file", e);
        }
        return genList;
    }

    /**
     * Method to add the Generator to gen.dat file.
     *
     * @param addGen
     * @return false if the file is missing, otherwise true
     */
    public boolean addGeneratorData(GeneratorInfo addGen) {
        System.out.println("addGeneratorData called");
        String fileName = GenConstants.GEN_PATH;
        try {

            File fl = new File(fileName);

            // Only a missing file returns false; any later exception is logged and the method
            // still returns true, so true does not prove that a line was appended.
            if (!fl.exists()) {
                Log.errorLog(className, "addGeneratorData", "", "", "Error! File is not present at given path.");
                return false;
            }

            // Caller-supplied team, controller name, type and controller path are overwritten with
            // the GenConstants values, so these cannot be set from input. The passed object itself
            // is modified.
            addGen.setTeam(GenConstants.GEN_TEAM);
            addGen.setControllerName(GenConstants.CONTROLLER_NAME);
            addGen.setType(GenConstants.GEN_TYPE);
            addGen.setControllerPath(GenConstants.CONTROLLER_PATH);

            // Normalises the path to exactly one prefix: "/home/dorrerio/gen1" is stripped to
            // "gen1" and re-prefixed, and "gen1" is simply prefixed, so both give
            // "/home/dorrerio/gen1".
            if (addGen.getGeneratorPath().contains(GenConstants.GEN_BLADE_PREFIX)) {
                addGen.setGeneratorPath(
                        GenConstants.GEN_BLADE_PREFIX + addGen.getGeneratorPath().replace(GenConstants.GEN_BLADE_PREFIX, ""));
            } else {
                addGen.setGeneratorPath(GenConstants.GEN_BLADE_PREFIX + addGen.getGeneratorPath());
            }

            // Stores "NA" so the last column is never empty; getGeneratorInfo maps "NA" back to
            // "".
            if (addGen.getDescription().isEmpty()) {
                addGen.setDescription("NA");
            }
            StringBuilder fileDataLine = new StringBuilder();
            fileDataLine.append(addGen.getGenName());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getGenIp());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getCmonPort());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getLocation());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getGeneratorPath());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getType());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            // The controller host is resolved to an IP before writing; if resolution fails, the
            // given string is written unchanged.
            fileDataLine.append(getContollerIpFromDomain(addGen.getControllerIp()));
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getControllerName());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getControllerPath());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getTeam());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getNameServer());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getDataCenter());
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            // Seven "NA" placeholders fill columns 12 to 18, so the description lands at index 19
            // of a 20-field line: 12 named fields, 7 placeholders and the description.
            fileDataLine.append("NA|NA|NA|NA|NA|NA|NA");
            fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
            fileDataLine.append(addGen.getDescription());
            String fileDataLineString = fileDataLine.toString();

            Log.debugLogAlways(className, "addGeneratorData", "", "", "Data line = " + fileDataLineString);

            // FileWriter opened with append=true adds the line at the end of the file, and the
            // line separator written after it keeps the next append on its own line.
            BufferedWriter bw = new BufferedWriter(new FileWriter(fileName, true));
            bw.write(fileDataLineString);
            bw.write(System.lineSeparator());
            bw.close();
        } catch (Exception e) {
            Log.errorLog(className, "addGeneratorData", "", "", e.toString());
        }
        return true;
    }

    /**
     * Method to edit the Generator in gen.dat file.
     *
     * @param editGen
     */
    public void editGeneratorData(GeneratorInfo editGen) throws IOException {
        // No try/catch: a missing or unreadable file surfaces to the caller as an IOException
        // (FileNotFoundException), and nothing is written.
        String pathName = GenConstants.GEN_PATH;
        File fl = new File(pathName);

        BufferedReader reader = new BufferedReader(new FileReader(fl));
        StringBuffer fileDataBuffer = new StringBuffer();

        String currentLine;

        while ((currentLine = reader.readLine()) != null) {
            // Blank and '#' lines are copied unchanged so that comments and spacing survive the
            // rewrite.
            if (currentLine.isEmpty() || currentLine.startsWith("#")) {
                fileDataBuffer.append(currentLine).append(System.lineSeparator());
            } else {
                // The regex needs "\\|" because a bare "|" means alternation. A non-blank line
                // without "|" gives a one-element array, and reading index 1 then throws an
                // unchecked ArrayIndexOutOfBoundsException out of this method before the file is
                // rewritten.
                String[] genLineArr = currentLine.split("\\|");
                String currentGenName = genLineArr[0];
                String currentGenIp = genLineArr[1];
                // Matching uses the previous name and IP so the record can be renamed. Every
                // matching line is replaced, not only the first; on a second match the path
                // already carries the prefix, and the contains branch keeps it single.
                if (currentGenName.equals(editGen.getPrevGenName()) && currentGenIp.equals(editGen.getPrevGenIp())) {
                    editGen.setTeam(GenConstants.GEN_TEAM);
                    editGen.setControllerName(GenConstants.CONTROLLER_NAME);
                    editGen.setType(GenConstants.GEN_TYPE);
                    editGen.setControllerPath(GenConstants.CONTROLLER_PATH);

                    if (editGen.getGeneratorPath().contains(GenConstants.GEN_BLADE_PREFIX)) {
                        editGen.setGeneratorPath(GenConstants.GEN_BLADE_PREFIX
                                + editGen.getGeneratorPath().replace(GenConstants.GEN_BLADE_PREFIX, ""));
                    } else {
                        editGen.setGeneratorPath(GenConstants.GEN_BLADE_PREFIX + editGen.getGeneratorPath());
                    }

                    if (editGen.getDescription().isEmpty()) {
                        editGen.setDescription("NA");
                    }
                    StringBuilder fileDataLine = new StringBuilder();
                    fileDataLine.append(editGen.getGenName());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getGenIp());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getCmonPort());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getLocation());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getGeneratorPath());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getType());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(getContollerIpFromDomain(editGen.getControllerIp()));
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getControllerName());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getControllerPath());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getTeam());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getNameServer());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getDataCenter());
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append("NA|NA|NA|NA|NA|NA|NA");
                    fileDataLine.append(GenConstants.GEN_FILE_DATA_SEPARATOR);
                    fileDataLine.append(editGen.getDescription());
                    String fileDataLineString = fileDataLine.toString();
                    fileDataBuffer.append(fileDataLineString).append(System.lineSeparator());
                } else {
                    fileDataBuffer.append(currentLine).append(System.lineSeparator());
                }
            }
        }
        // The reader is closed before the same file is reopened without append, which truncates it
        // and writes the buffer. If no line matched, the file is rewritten with its old content.
        reader.close();
        BufferedWriter bw = new BufferedWriter(new FileWriter(fl));
        bw.write(fileDataBuffer.toString());
        bw.close();
    }

    /**
     * Method to delete generator from gen.dat file.
     *
     * @param deletingData
     * @return true
     */
    public boolean deleteGenData(ArrayList<GeneratorInfo> deletingData) {

        String fileName = GenConstants.GEN_PATH;

        File fl = new File(fileName);
        String currentGenName;
        String currentGenIp;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(fl));
            StringBuffer fileDataBuffer = new StringBuffer();

            String currentLine;
            Boolean skipInsertion = false;

            while ((currentLine = reader.readLine()) != null) {

                // Comment lines are kept verbatim and never compared against the entries to
                // delete.
                if (currentLine.startsWith("#")) {
                    fileDataBuffer.append(currentLine).append(System.lineSeparator());
                    continue;
                }

                // Blank lines skip the comparison and reach the skipInsertion check with the flag
                // still false, so they are kept.
                if (!currentLine.isEmpty()) {
                    String[] genLineArr = currentLine.split("\\|");
                    // A line with fewer than two fields has no name/IP pair to compare, so it is
                    // kept.
                    if (genLineArr.length < 2) {
                        fileDataBuffer.append(currentLine).append(System.lineSeparator());
                        continue;
                    }

                    // A line is dropped if any entry in deletingData matches both its name and its
                    // IP; duplicate lines are all removed, and an empty list removes nothing.
                    for (int i = 0; i < deletingData.size(); i++) {
                        currentGenName = genLineArr[0];
                        currentGenIp = genLineArr[1];
                        if (currentGenName.equals(deletingData.get(i).getGenName())
                                && currentGenIp.equals(deletingData.get(i).getGenIp())) {
                            // Appending "" changes nothing; the skipInsertion flag is what leaves
                            // the line out.
                            fileDataBuffer.append("");
                            skipInsertion = true;
                            break;
                        }
                    }
                }
                if (!skipInsertion) {
                    fileDataBuffer.append(currentLine).append(System.lineSeparator());
                }
                // Reset after each line so that one match does not drop the lines that follow it.
                skipInsertion = false;
            }
            reader.close();
            BufferedWriter bw = new BufferedWriter(new FileWriter(fl));
            bw.write(fileDataBuffer.toString());
            bw.close();
        } catch (Exception e) {
            // Any exception, such as a missing file, is only printed; if it occurs before the
            // write, the file is left as it was, and true is returned either way.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Method to get dropdown data from vendorData.default file
     *
     * @return Vector data of location
     */

    public Vector getDropDownData() {
        // Each line starting with "LOCATION" is split on single whitespace characters and its
        // second token is collected: "LOCATION west extra" gives "west". Two spaces after the
        // keyword give an empty token at index 1, and a bare "LOCATION" line throws inside the
        // try, which ends reading with the earlier entries kept.
        String fileName = GenConstants.VENDOR_DATA_PATH;
        File fl = new File(fileName);
        String currentLine;
        Vector vect = new Vector();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(fl));

            while ((currentLine = reader.readLine()) != null) {
                if (currentLine.startsWith("LOCATION")) {
                    String vectWithSpace[] = currentLine.split("\\s");
                    vect.add(vectWithSpace[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vect;
    }

    /**
     * Method to get online generator Info by executing nsi_stop_generator command
     * passing case -d
     *
     * @param testRunNumber
     * @return Arraylist which holds generator info
     */

    public ArrayList<GeneratorInfo> getNetCloudOnlineInfo(int testRunNumber) {
        ArrayList<GeneratorInfo> onlineGenList = new ArrayList<GeneratorInfo>();

        try {

            // Builds " -t <n> -d "; for test run 5 the command gets " -t 5 -d ".
            String arg = " -t " + testRunNumber + " -d ";

            CmdExec cmdExe = new CmdExec();
            Vector vectOut = cmdExe.getResultByCommand("nsi_stop_generator", arg, 0, "dorrerio", null);

            for (int i = 0; i < vectOut.size(); i++) {
                String eachLine = vectOut.get(i).toString();
                // Blank lines and lines with fewer than 8 fields are skipped instead of failing;
                // fields after index 7 are ignored.
                if (eachLine.length() != 0) {
                    String[] eachLineArr = rptUtilsBean.split(eachLine, "|");
                    if (eachLineArr.length >= 8) {
                        GeneratorInfo detailGen = new GeneratorInfo();
                        detailGen.setGenName(eachLineArr[0]);
                        detailGen.setGenIp(eachLineArr[1]);
                        detailGen.setCmonPort(eachLineArr[2]);
                        detailGen.setLocation(eachLineArr[3]);
                        detailGen.setGeneratorPath(eachLineArr[4]);
                        detailGen.setStatus(eachLineArr[5]);
                        detailGen.setTestRunNum(eachLineArr[6]);
                        detailGen.setStopTime(eachLineArr[7]);
                        onlineGenList.add(detailGen);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onlineGenList;
    }

    /**
     * Method to stop the test on a generator by executing nsi_stop_generator
     * command passing case -g
     *
     * @param testRunNumber
     * @param genName
     * @return String message which holds the info of stopped generator
     */

    public String stopTest(int testRunNumber, String genName) {

        String stopMsg = "";
        try {
            CmdExec cmdExe = new CmdExec();

            // For test run 5 and generator g1 the argument is " -t 5 -g g1"; the result object's
            // toString() is returned as the message, or "" if the call throws.
            String arg = " -t " + testRunNumber + " -g " + genName;

            stopMsg = cmdExe.getResultByCommand("nsi_stop_generator", arg, 0, "dorrerio", "").toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return stopMsg;
    }

    /**
     * Method to get stopped test info by executing netcloud_utils command
     * passing case -d
     *
     * @param testRunNumber
     * @return Arraylist which holds generator info
     */

    public ArrayList<GeneratorInfo> getNetCloudOfflineInfo(int testRunNumber) {
        ArrayList<GeneratorInfo> offlineList = new ArrayList<GeneratorInfo>();
        try {
            String arg = " -t " + testRunNumber + " -d ";

            CmdExec cmdExe = new CmdExec();
            // The command runs before the existence check below, so it still runs when the data
            // file is missing.
            Vector vectOut = cmdExe.getResultByCommand("netcloud_utils", arg, 0, "dorrerio", null);

            String path = Config.getWorkPath() + "/logs/TR" + testRunNumber + "/" + netCloudDirPath + "/" + netCloudFile;

            File fl = new File(path);
            String tr = null;
            String cmon = null;
            String genName = null;

            String[] eachLine = null;
            String[] stopEachLine = null;

            // With no NetCloud.data for this test run an empty list is returned.
            if (!fl.exists()) {
                return offlineList;
            }

            FileReader fileReader = new FileReader(path);

            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String path_line = null;

            // The outer loop runs over the data file lines and the inner loop over the command
            // output lines, so the work is file lines times output lines. The break after a match
            // means each file line yields at most one entry; comment and blank file lines never
            // match.
            while ((path_line = bufferedReader.readLine()) != null) {
                for (int i = 0; i < vectOut.size(); i++) {
                    if (!path_line.startsWith("#") && path_line.length() != 0) {
                        eachLine = rptUtilsBean.split(vectOut.get(i).toString(), "|");

                        stopEachLine = rptUtilsBean.split(path_line, "|");

                        GeneratorInfo offlineGen = new GeneratorInfo();

                        // Joins output column 0 (stored as the IP) with data file column 2; the
                        // output's column 1 becomes the status.
                        if (eachLine[0].equals(stopEachLine[2])) {
                            tr = stopEachLine[0];
                            genName = stopEachLine[1];
                            cmon = stopEachLine[3];

                            // The test run number is the second space-separated token of file
                            // column 0, so that column must contain a space: "a b" gives "b".
                            String[] split_tr = tr.split(" ");
                            // The generator path is the fourth "/"-separated piece of file column
                            // 4: "/home/x/gen1/run" splits to "", "home", "x", "gen1", "run", and
                            // "gen1" is kept.
                            String[] split_genPath = stopEachLine[4].split("/");

                            offlineGen.setTestRunNum(split_tr[1]);
                            offlineGen.setGenName(genName);
                            offlineGen.setCmonPort(cmon);
                            offlineGen.setLocation(stopEachLine[7]);
                            offlineGen.setGenIp(eachLine[0]);
                            offlineGen.setStatus(eachLine[1]);
                            offlineGen.setGeneratorPath(split_genPath[3]);

                            offlineList.add(offlineGen);

                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A short line or a missing index ends processing here; the list holds the entries
            // found up to that point.
            e.printStackTrace();
        }
        return offlineList;
    }

    /**
     * Method to stop all generators of given test run
     *
     * @param testRunNumber
     * @return String message which holds the info of stopped generator
     */
    public String stopTestInAllGen(int testRunNumber) {
        String stopMsg = "";
        try {

            CmdExec cmdExe = new CmdExec();

            // For test run 5 the argument is " -t 5 -k"; this overload takes an output Vector and
            // returns a boolean, which picks between the two messages below.
            String arg = " -t " + testRunNumber + " -k";

            if (cmdExe.getResultByCommand(new Vector(), "netcloud_utils", arg, 0, "dorrerio", "")) {
                stopMsg = "All generators stopped sucessfully.";
            } else {
                stopMsg = "There was some error in stopping all generators.";
            }
        } catch (Exception e) {
            // If the call throws, the message stays "" rather than either fixed text.
            e.printStackTrace();
        }
        return stopMsg;
    }

    /**
     * Method to name resolve domain
     *
     */
    public String getContollerIpFromDomain(String domainName) {
        String ip = "";
        try {
            // InetAddress.getByName parses a literal IP directly and resolves a host name through
            // DNS; getHostAddress gives the textual IP.
            ip = InetAddress.getByName(domainName).getHostAddress();
        } catch (UnknownHostException e) {
            // Resolution failure falls back to returning the input unchanged, so callers still get
            // a value to write.
            ip = domainName;
            Log.errorLog(className, "getContollerIpFromDomain", "", "", e.toString());
        } catch (Exception e) {
            // Any other exception, for example a SecurityException, takes the same fallback.
            ip = domainName;
            Log.errorLog(className, "getContollerIpFromDomain", "", "", e.toString());
        }
        return ip;
    }
}
