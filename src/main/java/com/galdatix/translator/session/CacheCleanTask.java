/*
 * Deletes every file in the app cache directory whose name ends in "mpeg" or "jpg". Any exception
 * is printed and swallowed, so the thread ends quietly.
 */
package com.galdatix.translator.session;

import com.galdatix.translator.global.TRApplication;

import java.io.File;

final class CacheCleanTask implements Runnable
{
	public void run()
	{
		try
		{
			File cacheDir = TRApplication.appContext.getCacheDir();
			if (cacheDir != null && cacheDir.isDirectory())
			{
				String[] fileNames = cacheDir.list();
				
				for(int c = 0; c < fileNames.length; c++)
				{
					String fileName = fileNames[c];
					
					// This is a suffix match, so a name like "clipjpg" with no dot is deleted too.
					if (fileName.endsWith("mpeg"))						
					{
						File deleteFile = new File(cacheDir, fileName);
						deleteFile.delete();
					}						
					else if (fileName.endsWith("jpg"))
					{
						File deleteFile = new File(cacheDir, fileName);
						deleteFile.delete();
					}						
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
