/*
 * Serializable holder for an app's id and name, filled through setters and carried inside a
 * ScoreNode.
 */
package app.game;

import java.io.Serializable;

public class AppNode implements Serializable
{

    private String id;
    private String name;

    public void setName(String name)
    {
        this.name = name;
    }

    public void setId(String id)
    {
        this.id = id;
    }

}
