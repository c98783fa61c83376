/*
 * Background job that reads one document. It opens the job's file path through FileConnection and
 * parses it at high priority, then either stores document info or, at low priority, extracts text
 * from every page into the job. Progress and outcome go to the job as status codes through
 * PdfDocument's static setters, and status 1 on the job suppresses extraction and any later status
 * change. The finally block closes the stream and connection, and it starts the owner's current
 * paragraph and page unless the job ended in status 1 or 4.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

class WriterThread extends Thread{


    private PdfDocument job = null;
     private PdfResources file = null;
    private final PdfDocument owner;

    WriterThread(PdfDocument parent, PdfDocument job){
    	this.owner = parent;
        this.job = job;
    }

    public void run(){
        FileConnection fc = null;
        PdfInputStream  stream = null;
        try{
        	PdfDocument.getLogger().info("READ and PARSE DOCUMENT (1st)...");
            setPriority(Thread.MAX_PRIORITY);

            // Opened read-only. The document's path is the file's path.
            fc = (FileConnection)Connector.open("file:///"+job.getPath(), Connector.READ );

            stream = new PdfInputStream( fc.openInputStream() );
            // The size from the connection is stored on the owner and handed to the parser.
            PdfDocument.setStreamSize(owner, fc.fileSize());

            // This shared static folder location is set from the job's folder path.
            PdfDocument.folderUrl = "file:///"+job.getFolderPath();

            PdfDocument.setLoadStatus(this.job, 2);
            PdfParser parser = new PdfParser( stream, job,PdfDocument.getStreamSize(owner));

            parser.parse();
            TreeNode cosDocument = parser.getDocument();
            PdfDocument.getLogger().debug("We have COS Document...");
            // The stream is closed once parsing is done; the parsed tree stays in memory for the
            // later steps.
            stream.close();

            fc.close();

            if ( PdfDocument.isInfoOnly(owner) ) {
                // document info only, no text extraction
                this.job.setProperties( parser.getDocumentInfo() );

            } else {
            // Status 1 ends the run before extraction, and nulling the references keeps finally
            // from closing them again.
            if(this.job.getStatus() == 1){
                stream = null;
                fc = null;
                return;
            }
            PdfDocument.getLogger().info("PARSE DOCUMENT (2nd)...");
            PdfDocument.setParseStatus(this.job, 3);            
            setPriority(Thread.MIN_PRIORITY);
            // A second handle on the same path, kept in file so terminate can close it.
            file = new PdfResources(this.job.getPath());
            PdfTextExtractor printer = new PdfTextExtractor(file);
            printer.setFirstPage(1);
            // Pages 1 through Integer.MAX_VALUE cover all of them.
            printer.setLastPage(Integer.MAX_VALUE);
            PdfDocument.getLogger().info("WRITE TEXT ...");

            printer.processDocument( cosDocument, this.job );


            }
           if(this.job != null && this.job.getStatus() != 1)
               PdfDocument.setDoneStatus(this.job, 6);

        }catch(Exception e){
        	// Ordinary exceptions set status 4 unless the job is in status 1.
        	if(this.job != null && this.job.getStatus() != 1)
        		PdfDocument.setErrorStatus(this.job, 4);
	         PdfDocument.getLogger().error( "Catched in PDFProcessor: "+e.getMessage());
        }catch(Throwable t){
        	// Any other Throwable, such as an Error, also sets status 4, here through
        	// setFatalStatus.
        	if(this.job != null && this.job.getStatus() != 1 )
        		PdfDocument.setFatalStatus(this.job, 4);
        	PdfDocument.getLogger().error( "Exception ocured in PDFProcessor. Type: " +t.getClass().getName()+" Explanation: "+t.getMessage());
        }finally{
            try{
                if(stream != null){
	                stream.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                if(fc != null){
	                fc.close();
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // A job left in status 4 by an error does not start the paragraph and page.
            if(this.job != null && this.job.getStatus() != 1 && this.job.getStatus() != 4){
                if( PdfDocument.getCurrentParagraph(owner) != null )
                    PdfDocument.getCurrentParagraph(owner).start();
                if( PdfDocument.getCurrentPage(owner) != null )
                    PdfDocument.getCurrentPage(owner).start();
            }
        }

    }



    /**
     * file is null until text extraction begins. Exceptions on close are swallowed.
     */
    public void terminate(){
        try{
            if ( file != null ) {
                file.close();
            }
        }catch(Exception ex){
        }
    }
}
